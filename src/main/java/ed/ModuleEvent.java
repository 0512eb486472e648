package ed;

/** An event handed to a module's EventListener. */
public interface ModuleEvent { }
