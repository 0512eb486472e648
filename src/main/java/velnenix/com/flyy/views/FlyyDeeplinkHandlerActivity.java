package velnenix.com.flyy.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * Opened by a tap on a tray notification: reports the tap ("clicked") to the backend, opens the
 * notification's deeplink, if any, and finishes.
 */
public class FlyyDeeplinkHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Flyy.sendNotificationDataToBackend(intent.getIntExtra("flyy_notification_id", 0), intent.getIntExtra("flyy_offer_id", 0), "clicked", "");
        String deeplink = intent.getStringExtra("flyy_deeplink");
        if (deeplink != null && !deeplink.isEmpty())
            FlyyUtility.openDeeplinkWithWebView(this, deeplink);
        finish();
    }
}
