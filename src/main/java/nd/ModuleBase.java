package nd;

/** Common supertype of the module interfaces. */
public interface ModuleBase { }
