package kf;

/** Database migration details, handed to ModuleLifecycle.onDatabaseMigration. */
public final class MigrationInfo { }
