/*
 * Keeps one shared Android Context in a static field, reached through a single eagerly created
 * instance; getContext returns null until setContext runs.
 */
package appcontext;

import android.content.Context;

public final class AppContextHolder {

    public static final AppContextHolder instance;
    private static Context context;

    private AppContextHolder() {}

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context newContext) {
        context = newContext;
    }

    static {
        instance = new AppContextHolder();
    }

}
