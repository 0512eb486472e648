/*
 * Contract for a module's reactions to setup, app open, logout, data clearing, configuration
 * handling and database migration; every call gets a Context.
 */
package lifecycle;

import android.content.Context;

import kf.MigrationInfo;

import ne.ModuleConfig;
import ne.ModuleSession;

import nd.ModuleBase;

public interface ModuleLifecycle extends ModuleBase {

    void handle(Context context, ModuleConfig config, ModuleSession fromSession);

    void onAppOpen(Context context, ModuleSession session);

    void onLogout(Context context, ModuleSession session);

    void initialiseModule(Context context);

    void clearData(Context context, ModuleSession session);

    /**
     * Takes both the session and the migration info twice, once as the current value and once as a
     * from value, so both are available together.
     */
    void onDatabaseMigration(
            Context context,
            ModuleSession session,
            ModuleSession fromSession,
            MigrationInfo migrationInfo,
            MigrationInfo fromMigrationInfo
    );

}
