package velnenix.com.flyy;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyLog;

import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyOffersActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;
import velnenix.com.flyy.views.FlyyWalletActivity;

/**
 * The SDK's entry. The host app's Application calls init; the setters write the settings that
 * FlyyUtility reads back.
 */
public class Flyy {
    public static final String TAG = "Flyy";
    public static final int STAGE = 1;
    public static final int PRODUCTION = 2;

    /** Hears the check-in view's offer status; set by the host app, may be null. */
    public static FlyyCheckInViewOfferStatus flyyCheckInViewOfferStatus;
    /** Hears every FlyyUIEvent.sendCallback; set by the host app, may be null. */
    public static FlyyUIEventListener flyyUIEventListener;
    /** The app's context, kept by init for the notification reports. */
    private static Context applicationContext;

    public interface FlyyCheckInViewOfferStatus {
        void flyyCheckInError(String message);

        void isFlyyCheckInOfferLive(boolean isLive);
    }

    public interface FlyyUIEventListener {
        void onFlyyUIEvent(FlyyUIEvent event);
    }

    /**
     * Stores the partner token and environment, and creates the notification channel (id: the
     * app's package) that notifications are posted to.
     */
    public static void init(Context context, String partnerToken, int environment) {
        applicationContext = context.getApplicationContext();
        FlyyUtility.getPrefs(context).edit().putString(FlyyUtility.PARTNER_TOKEN, partnerToken)
                .putInt(FlyyUtility.ENVIRONMENT, environment).apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(FlyyUtility.getAppPackage(context),
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static void navigateToRewardsActivity(Context context) {
        context.startActivity(new Intent(context, FlyyRewardsActivity.class));
    }

    public static void navigateToOffersActivity(Context context) {
        context.startActivity(new Intent(context, FlyyOffersActivity.class));
    }

    public static void navigateToWalletActivity(Context context) {
        context.startActivity(new Intent(context, FlyyWalletActivity.class));
    }

    public static void setUser(Context context, String userId, String userName) {
        FlyyUtility.getPrefs(context).edit().putString(FlyyUtility.EXT_UID, userId).putString(FlyyUtility.USER_NAME, userName).apply();
    }

    /** The backend's base URL, ending in "/". */
    public static void setBaseUrl(Context context, String baseUrl) {
        FlyyUtility.getPrefs(context).edit().putString(FlyyUtility.BASE_URL, baseUrl).apply();
    }

    /**
     * Sets one style setting: FlyyUtility.THEME_COLOR, DARK_MODE, CUSTOM_PSTQ and HIDE_LOGO ("true"/"false"),
     * a *_PSTQ key, or a "_flyy_sp_current_dark_theme_*" colour key.
     */
    public static void setStyle(Context context, String key, String value) {
        FlyyUtility.getPrefs(context).edit().putString(key, value).apply();
    }

    /** Reports a notification event (action "received", "clicked") of a notification and its offer to the backend. */
    public static void sendNotificationDataToBackend(int notificationId, int offerId, String action, String extra) {
        JsonObject data = new JsonObject();
        data.addProperty("notification_id", notificationId);
        data.addProperty("offer_id", offerId);
        data.addProperty("action", action);
        data.addProperty("extra", extra);
        FlyyAPIClient.getClient(applicationContext).create(FlyyAPIInterface.class).sendNotificationData(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                FlyyLog.e(TAG, "Notification report failed: " + t.getMessage());
            }
        });
    }

    /**
     * A toast-like alert at the top: the reward's title and a button that opens the deeplink; it
     * closes itself after toastDuration seconds (0: it stays until closed).
     */
    public static void showToastAlert(Context context, String title, String buttonText, String deeplink, int toastDuration) {
        Dialog dialog = showRewardDialog(context, title, null, deeplink, buttonText, false);
        dialog.getWindow().setGravity(Gravity.TOP);
        if (toastDuration > 0)
            new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, toastDuration * 1000L);
    }

    /** A scratch card: tapping its cover reveals the description (and the reference number, if any). */
    public static void showRewardWonScratchPopup(Context context, String title, String desc, boolean showConfetti, String refNum) {
        Dialog dialog = showRewardDialog(context, title, refNum == null ? desc : desc + "\n" + context.getString(R.string.flyy_reward_ref, refNum), null, null, showConfetti);
        dialog.findViewById(R.id.flyy_reward_button).setVisibility(View.GONE);
        View cover = dialog.findViewById(R.id.flyy_reward_scratch);
        cover.setVisibility(View.VISIBLE);
        cover.setOnClickListener(v -> v.setVisibility(View.GONE));
    }

    /** The reward popup: title, description and a button that opens the deeplink, if any, and closes it. */
    public static void showRewardWonPopup(Context context, String title, String desc, String deeplink, String buttonText, boolean showConfetti) {
        showRewardDialog(context, title, desc, deeplink, buttonText, showConfetti);
    }

    private static Dialog showRewardDialog(Context context, String title, String desc, String deeplink, String buttonText, boolean showConfetti) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.flyy_popup_reward_won);
        ((TextView) dialog.findViewById(R.id.flyy_reward_title)).setText(title);
        TextView message = dialog.findViewById(R.id.flyy_reward_message);
        message.setText(desc);
        message.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        TextView button = dialog.findViewById(R.id.flyy_reward_button);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            if (deeplink != null && !deeplink.isEmpty())
                FlyyUtility.openDeeplinkWithWebView(context, deeplink);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.flyy_reward_confetti).setVisibility(showConfetti ? View.VISIBLE : View.GONE);
        dialog.show();
        return dialog;
    }
}
