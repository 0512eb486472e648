/*
 * Thin pass-through to android.util.Log debug and error levels under the caller's tag.
 */
package velnenix.com.flyy.helpers;

import android.util.Log;

/**
 * The SDK's log.
 */
public class FlyyLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
