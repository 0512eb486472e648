package ne;

/** A module's configuration, handed to ModuleLifecycle.handle. */
public final class ModuleConfig { }
