/*
 * Carries the context, image URL, builder, manager and id of a notification that is already
 * posted. Its run method starts a Glide bitmap load into NotificationBitmapTarget, which reads
 * these fields back to rebuild and re-post the notification. The builder and id must therefore be
 * the ones used for the first notify.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;

final class BigImageNotifier implements Runnable {
    final Context context;
    final String imageUrl;
    final NotificationCompat.Builder builder;
    final NotificationManagerCompat notificationManager;
    final int notificationId;

    BigImageNotifier(Context context,
                     String imageUrl,
                     NotificationCompat.Builder builder,
                     NotificationManagerCompat notificationManager,
                     int notificationId) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // The caller posts this to the main looper, so the load starts on the main thread; the
        // bitmap arrives later in the target, not here.
        Glide.with(context).asBitmap().load(imageUrl).into(new NotificationBitmapTarget(this));
    }
}
