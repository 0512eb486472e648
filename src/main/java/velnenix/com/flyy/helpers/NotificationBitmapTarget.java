/*
 * Receives the Glide bitmap for a BigImageNotifier and re-posts that notification under the same
 * id, replacing the text-only version with a big-picture one.
 */
package velnenix.com.flyy.helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class NotificationBitmapTarget extends CustomTarget<Bitmap> {
    final BigImageNotifier bigImageNotifier;
    NotificationBitmapTarget(BigImageNotifier bigImageNotifier) {
        this.bigImageNotifier = bigImageNotifier;
    }

    /**
     * Runs only on success; a failed load leaves the text-only notification as posted.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The big-picture style replaces the BigTextStyle set in the first builder call; the
        // bitmap also becomes the large icon.
        bigImageNotifier.builder
                .setLargeIcon(bitmap)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null));
        bigImageNotifier
                .notificationManager
                .notify(bigImageNotifier.notificationId, bigImageNotifier.builder.build());
    }

    /**
     * No view holds the bitmap, so there is nothing to release when the load is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
