/*
 * Shows a notification's in-app message using the title, message and image extras. The button
 * sends a "clicked" report with the notification and offer ids, opens the deeplink if one is
 * present, and then closes the activity. Missing int extras are sent as 0.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * The in-app message of a notification: title, message and big image. Its button reports the
 * tap ("clicked"), opens the deeplink, if any, and closes the message.
 */
public class FlyyDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_dialog);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.flyy_dialog_title)).setText(intent.getStringExtra("flyy_notification_title"));
        ((TextView) findViewById(R.id.flyy_dialog_message)).setText(intent.getStringExtra("flyy_notification_message"));
        // The image view is made visible only when a non-empty URL exists. Otherwise it keeps
        // whatever visibility the layout gives it.
        String bigImage = intent.getStringExtra("flyy_notification_big_image");
        if (bigImage != null && !bigImage.isEmpty()) {
            ImageView image = findViewById(R.id.flyy_dialog_image);
            image.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(this, bigImage, image);
        }
        // The deeplink is read once here, while the ids are read from the intent at tap time.
        String deeplink = intent.getStringExtra("flyy_notification_deeplink");
        findViewById(R.id.flyy_dialog_button).setOnClickListener(v -> {
            // The report is sent before the deeplink opens, so each tap is reported whether or not
            // there is a deeplink.
            Flyy.sendNotificationDataToBackend(intent.getIntExtra("flyy_notification_id", 0), intent.getIntExtra("flyy_offer_id", 0), "clicked", "");
            if (deeplink != null && !deeplink.isEmpty())
                FlyyUtility.openDeeplinkWithWebView(this, deeplink);
            // finish runs on every tap, including when there is no deeplink.
            finish();
        });
    }
}
