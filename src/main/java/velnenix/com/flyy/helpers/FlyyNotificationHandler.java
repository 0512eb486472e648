/*
 * Turns a push data map into an optional reward popup, a tray notification, an in-app dialog and a
 * "received" report. Both public entry points only hand a Map<String,String> to
 * handleAndShowNotification, one taking it from a Firebase RemoteMessage and one receiving it
 * directly. That method reads each key with a default and shows reward UI from the
 * reward_popup_data JSON when reward_won is true. Only when both title and message are non-empty
 * does it post the tray notification, start the dialog and report to the backend. A big image is
 * fetched afterwards through BigImageNotifier, which re-posts under the same id.
 */
package velnenix.com.flyy.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyDeeplinkHandlerActivity;
import velnenix.com.flyy.views.FlyyDialogActivity;

public class FlyyNotificationHandler {

    private static void handleAndShowNotification(Context context,
                                                  Map<String, String> message,
                                                  Intent notificationTrayIntent,
                                                  Integer resourceID) {
        // Stays 0 when the key is absent or null; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which is not caught in this method.
        int notificationId = 0;
        int offerId = 0;
        if (message.containsKey("notification_id") && message.get("notification_id") != null) {
            notificationId = Integer.parseInt(message.get("notification_id"));
        }
        if (message.containsKey("campaign_id") && message.get("campaign_id") != null) {
            offerId = Integer.parseInt(message.get("campaign_id"));
        }

        // An absent key gives "", but a key present with a null value gives null; the title and
        // body checks further down handle both.
        String title = message.containsKey("title") ? message.get("title") : "";
        String body = message.containsKey("message") ? message.get("message") : "";
        String bigImage = message.containsKey("big_image") ? message.get("big_image") : "";
        String deeplink = message.containsKey("deeplink") ? message.get("deeplink") : "";
        // By default the tray is shown and the dialog is not; Boolean.parseBoolean treats anything
        // but "true" (any case) as false, so "yes" turns the tray off.
        boolean showTray = Boolean.parseBoolean(message.containsKey("show_tray") ? message.get("show_tray") : "true");
        boolean showInapp = Boolean.parseBoolean(message.containsKey("show_inapp") ? message.get("show_inapp") : "false");

        String refNum = message.containsKey("ref_num") ? message.get("ref_num") : null;

        boolean rewardWon = message.containsKey("reward_won") ? Boolean.parseBoolean(message.get("reward_won")) : false;

        JSONObject rewardPopupData = null;
        // A malformed JSON string or a wrongly typed field throws JSONException, which cancels
        // only the reward UI; the tray and dialog steps still run.
        try{
            if(message.containsKey("reward_popup_data") && message.get("reward_popup_data") != null){
                rewardPopupData = new JSONObject(message.get("reward_popup_data"));
            }

            if(rewardPopupData != null) {

                String rewTitle = rewardPopupData.has("title") ? rewardPopupData.getString("title") : null ;
                String rewDesc = rewardPopupData.has("message") ? rewardPopupData.getString("message") : null ;
                String rewBtnText = rewardPopupData.has("button_text") ? rewardPopupData.getString("button_text") : null;
                String rewDL= rewardPopupData.has("deeplink") ? rewardPopupData.getString("deeplink") : null;
                boolean rewConfetti = rewardPopupData.has("show_confetti") && rewardPopupData.getBoolean("show_confetti");
                boolean rewScratchable = rewardPopupData.has("is_scratchable") && rewardPopupData.getBoolean("is_scratchable");
                boolean toast = rewardPopupData.has("show_toast") && rewardPopupData.getBoolean("show_toast");
                // optInt falls back to 0 when the value cannot be read as an int.
                int toastDuration = rewardPopupData.has("toast_duration") ?  rewardPopupData.optInt("toast_duration", 0) : 0;


                // The popup fields are parsed even when reward_won is false, but they are only
                // used when it is true.
                if(rewardWon){
                    //Track Reward Won
                    FlyyUIEvent flyyUIEvent = new FlyyUIEvent("reward_won");
                    flyyUIEvent.sendCallback();

                    //show Reward Won
                    if (rewTitle == null) {
                        // Popup title, message and deeplink fall back to the push's own title,
                        // message and deeplink when the JSON omits them.
                        rewTitle = title;
                    }

                    if (rewDesc == null) {
                        rewDesc = body;
                    }

                    if (rewDL == null) {
                        rewDL = deeplink;
                    }

                    if (rewBtnText == null) {
                        rewBtnText = "Scratch Now";
                    }

                    // Toast wins over scratch, which wins over the plain popup: show_toast and
                    // is_scratchable both true shows only the toast.
                    if (toast) {
                        Flyy.showToastAlert(context, rewTitle, rewBtnText, rewDL, toastDuration);
                    } else if (rewScratchable) {
                        // refNum is null when the push has no ref_num key.
                        Flyy.showRewardWonScratchPopup(context, rewTitle, rewDesc, rewConfetti, refNum);
                    } else {
                        Flyy.showRewardWonPopup(context, rewTitle, rewDesc, rewDL, rewBtnText, rewConfetti);
                    }

                }


            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Everything below, including the backend report, runs only when title and message are
        // both non-empty, even if a reward popup was already shown above.
        if (title!=null && title.length()>0 && body !=null && body.length()>0) {
            if (showTray) {
                // A caller-supplied intent is used as given and gets no flyy_notification_id;
                // offer id, deeplink and flags are added in both cases.
                if (notificationTrayIntent == null) {
                    notificationTrayIntent = new Intent(context, FlyyDeeplinkHandlerActivity.class);
                    notificationTrayIntent.putExtra("flyy_notification_id", notificationId);
                }
                notificationTrayIntent.putExtra("flyy_offer_id", offerId);
                notificationTrayIntent.putExtra("flyy_deeplink", deeplink);
                // With NEW_TASK, CLEAR_TASK clears the target task before the activity starts.
                notificationTrayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent notificationTriggerIntent = null;
                // Android 12 (S) and later require a declared mutability flag; a random request
                // code keeps this PendingIntent from matching an earlier one that carries other
                // extras.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    notificationTriggerIntent = PendingIntent.getActivity(context, new Random().nextInt(), notificationTrayIntent, PendingIntent.FLAG_IMMUTABLE);
                }else{
                    notificationTriggerIntent = PendingIntent.getActivity(context, new Random().nextInt(), notificationTrayIntent, 0);
                }
                // Falls back to the app's icon when the caller gives no small icon.
                if (resourceID == null) {
                    resourceID = FlyyUtility.getAppIcon(context);
                }
                // The app package name serves as the channel id.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FlyyUtility.getAppPackage(context))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setSmallIcon(resourceID)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(notificationTriggerIntent)
                        .setAutoCancel(true);

                // Casting milliseconds to int keeps only the low 32 bits, e.g. 4294967301 becomes
                // 5, and the result can be negative; the same id goes to BigImageNotifier so the
                // image version replaces this entry.
                int timestamp = (int) (new Date().getTime());
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(timestamp, builder.build());

                if (bigImage != null && bigImage.length() > 0) {
                    // The text-only notification is already visible; the image version is built
                    // later on the main thread.
                    new Handler(Looper.getMainLooper()).post(new BigImageNotifier(context, bigImage, builder, notificationManager, timestamp));
                }

            }

            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from such a context requires it.
            if (showInapp) {
                Intent customDialogIntent = new Intent(context, FlyyDialogActivity.class);
                customDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customDialogIntent.putExtra("flyy_notification_id", notificationId);
                customDialogIntent.putExtra("flyy_notification_title", title);
                customDialogIntent.putExtra("flyy_notification_message", body);
                customDialogIntent.putExtra("flyy_notification_big_image", bigImage);
                customDialogIntent.putExtra("flyy_notification_deeplink", deeplink);
                customDialogIntent.putExtra("flyy_offer_id", offerId);
                context.startActivity(customDialogIntent);
            }


            // Sent after the tray and dialog steps, with an empty final argument.
            Flyy.sendNotificationDataToBackend(notificationId, offerId, "received", "");
        }



    }


    public static void handleNotification(Context context,
                                          RemoteMessage message,
                                          Intent notificationTrayIntent,
                                          Integer resourceID) {
        // Only the data payload is used; any notification payload fields of the message are not
        // read.
        Map<String, String> messageData = message.getData();

        handleAndShowNotification(context, messageData, notificationTrayIntent, resourceID);

    }

    public static void handleCrossPlatformNotification(Context context,
                                          Map<String, String> message,
                                          Intent notificationTrayIntent,
                                          Integer resourceID){

        // A map from another platform takes the same path as a Firebase message.
        handleAndShowNotification(context, message, notificationTrayIntent, resourceID);

    }



}
