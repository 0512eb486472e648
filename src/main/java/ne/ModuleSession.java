package ne;

/** A module's session, handed to the ModuleLifecycle callbacks. */
public final class ModuleSession { }
