/*
 * Drives FlyyNotificationHandler.handleNotification with FCM messages built from key/value data
 * and checks what comes out on a Robolectric device. The outputs checked are notifications posted
 * to the shadow NotificationManager, activities started on the application, reward dialogs, UI
 * event names and the reports the test backend records. start gives every test the same production
 * init for "partner-1", a listener that appends event names to events, and the tray shadow.
 * Reports are read back over HTTP and compared as "action id offer user" strings, so each test can
 * check both what was shown and what was reported.
 */
package velnenix.com.flyy.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.TestBackend;
import velnenix.com.flyy.views.FlyyDeeplinkHandlerActivity;
import velnenix.com.flyy.views.FlyyDialogActivity;

/** A push message becomes a tray notification, an in-app message and/or a reward popup, and is reported. */
@RunWith(RobolectricTestRunner.class)
public class FlyyNotificationHandlerTest {
    @Rule
    public TestBackend server = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private ShadowNotificationManager tray;

    @Before
    public void start() {
        Flyy.init(app, "partner-1", Flyy.PRODUCTION);
        // Only the event name is kept, in arrival order; the reward-popup test expects one
        // "reward_won" per popup it pushes.
        Flyy.flyyUIEventListener = event -> events.add(event.getEvent());
        tray = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void stop() {
        // The listener is a static field on Flyy, so clearing it keeps later tests from appending
        // into this instance's list.
        Flyy.flyyUIEventListener = null;
    }

    /**
     * Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on data[i
     * + 1], since the loop steps by two up to the last index.
     */
    private void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2)
            message.addData(data[i], data[i + 1]);
        // The call runs on the test thread, and assertions right after push depend on that. For
        // example, the tray size of 0 or 1 is checked immediately, and title and text are read
        // before any wait.
        FlyyNotificationHandler.handleNotification(app, message.build(), null, null);
    }

    /** The backend's notification reports, as "action id offer user". */
    private List<String> reports() {
        List<String> out = new ArrayList<>();
        // notification_id and offer_id go through JsonElement.toString, so numbers print bare. For
        // example, {"action":"received","notification_id":7,"offer_id":3,"user":"user-1"} becomes
        // "received 7 3 user-1".
        try (InputStreamReader in = new InputStreamReader(new URL(server.backend.baseUrl() + "notifications/reports").openStream())) {
            for (JsonElement r : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("reports"))
                out.add(r.getAsJsonObject().get("action").getAsString() + " " + r.getAsJsonObject().get("notification_id") + " "
                        + r.getAsJsonObject().get("offer_id") + " " + r.getAsJsonObject().get("user").getAsString());
        } catch (Exception e) {
            // Any read or parse failure becomes an AssertionError, so reports() declares no
            // checked exception and can sit inside the waitFor lambdas.
            throw new AssertionError(e);
        }
        return out;
    }

    /**
     * A view id that the dialog's layout lacks gives null, and getText then throws a
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void trayNotificationGetsItsBigImageIsReportedAndItsTapReportsAndOpensTheDeeplink() throws Exception {
        // A real 40x20 PNG is written, so big_image points to a readable local file.
        File png = File.createTempFile("big", ".png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The small icon asserted below is the resource set here as the application's icon.
        app.getApplicationInfo().icon = R.drawable.reward_flyy;
        push("notification_id", "7", "campaign_id", "3", "title", "Hi", "message", "You won", "deeplink", "https://example.com/offer", "big_image", png.getPath());

        Notification n = tray.getAllNotifications().get(0);
        assertEquals(app.getPackageName(), n.getChannelId());
        assertEquals("Hi", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You won", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.reward_flyy, n.getSmallIcon().getResId());
        // The picture is waited for rather than asserted at once like the title. The size of 1
        // afterwards shows it landed on the same notification, not a second one.
        TestBackend.waitFor(() -> tray.getAllNotifications().get(0).extras.containsKey(Notification.EXTRA_PICTURE));
        assertEquals(1, tray.size());
        // equals, not contains: only the receipt exists before the tap.
        TestBackend.waitFor(() -> reports().equals(Arrays.asList("received 7 3 user-1")));

        // getSavedIntent gives the intent the notification's PendingIntent would send. Launching
        // FlyyDeeplinkHandlerActivity with it shows the tap goes through that activity, which
        // finishes and starts ACTION_VIEW on the deeplink.
        Intent tap = shadowOf(tray.getAllNotifications().get(0).contentIntent).getSavedIntent();
        FlyyDeeplinkHandlerActivity handler = Robolectric.buildActivity(FlyyDeeplinkHandlerActivity.class, tap).setup().get();
        assertTrue(handler.isFinishing());
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/offer", view.getDataString());
        // contains, because the earlier "received" report is still in the list.
        TestBackend.waitFor(() -> reports().contains("clicked 7 3 user-1"));
    }

    @Test
    public void inAppMessageShowsTitleMessageImageAndItsButtonOpensTheDeeplink() {
        // show_tray false keeps the tray empty, and show_inapp true starts FlyyDialogActivity. The
        // image view is expected VISIBLE even though big_image names a path this test never
        // creates.
        push("notification_id", "8", "title", "Sale", "message", "50% off", "big_image", "/none.png", "show_tray", "false", "show_inapp", "true", "deeplink", "app://flyy/offers");
        assertEquals(0, tray.size());
        FlyyDialogActivity dialog = Robolectric.buildActivity(FlyyDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Sale", ((TextView) dialog.findViewById(R.id.flyy_dialog_title)).getText().toString());
        assertEquals("50% off", ((TextView) dialog.findViewById(R.id.flyy_dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.flyy_dialog_image).getVisibility());

        dialog.findViewById(R.id.flyy_dialog_button).performClick();
        assertEquals("app://flyy/offers", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());
        // The message has no campaign_id, and both reports carry offer 0. They are in order:
        // receipt, then the button's click.
        TestBackend.waitFor(() -> reports().equals(Arrays.asList("received 8 0 user-1", "clicked 8 0 user-1")));
    }

    @Test
    public void rewardPopupDataChoosesToastAlertScratchPopupOrPlainPopup() {
        // show_toast wins over is_scratchable. The dialog shows the title and button_text "Claim"
        // and hides the message. With toast_duration 2 it has closed once 2 seconds of main-looper
        // time have run.
        push("reward_won", "true", "title", "T", "message", "M", "show_tray", "false",
                "reward_popup_data", "{\"show_toast\":true,\"is_scratchable\":true,\"button_text\":\"Claim\",\"toast_duration\":2}");
        Dialog toast = ShadowDialog.getLatestDialog();
        assertEquals("T", text(toast, R.id.flyy_reward_title));
        assertEquals("Claim", text(toast, R.id.flyy_reward_button));
        assertEquals(View.GONE, toast.findViewById(R.id.flyy_reward_message).getVisibility());
        // idleFor advances the paused main looper's clock, so delayed posts due within 2 seconds
        // run now.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertFalse(toast.isShowing());

        // Scratchable with confetti: the button is hidden until the scratch view is clicked. The
        // click hides the scratch view and shows the popup's message, not the data's "M", plus
        // "\nRef. " and ref_num, giving "100 coins\nRef. R1".
        push("reward_won", "true", "title", "T", "message", "M", "ref_num", "R1", "reward_popup_data", "{\"is_scratchable\":true,\"show_confetti\":true,\"message\":\"100 coins\"}");
        Dialog scratch = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, scratch.findViewById(R.id.flyy_reward_confetti).getVisibility());
        assertEquals(View.GONE, scratch.findViewById(R.id.flyy_reward_button).getVisibility());
        scratch.findViewById(R.id.flyy_reward_scratch).performClick();
        assertEquals(View.GONE, scratch.findViewById(R.id.flyy_reward_scratch).getVisibility());
        assertEquals("100 coins\nRef. R1", text(scratch, R.id.flyy_reward_message));

        // With no popup flags the plain popup is used. The message falls back to the data's "M",
        // and the button gets the default text "Scratch Now". Its click starts the popup's
        // deeplink and dismisses the dialog.
        push("reward_won", "true", "title", "T", "message", "M", "reward_popup_data", "{\"deeplink\":\"app://flyy/wallet\"}");
        Dialog plain = ShadowDialog.getLatestDialog();
        assertEquals("M", text(plain, R.id.flyy_reward_message));
        assertEquals("Scratch Now", text(plain, R.id.flyy_reward_button));
        plain.findViewById(R.id.flyy_reward_button).performClick();
        assertEquals("app://flyy/wallet", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(plain.isShowing());
        assertEquals(Arrays.asList("reward_won", "reward_won", "reward_won"), events);
    }

    @Test
    public void aMessageWithoutBodyShowsAndReportsNothing() {
        // No "message" key means no notification, no in-app screen and no report, despite
        // show_inapp true. The second push proves the handler still works afterwards.
        push("notification_id", "9", "title", "Only a title", "show_inapp", "true");
        push("notification_id", "10", "title", "Next", "message", "Shown");
        assertEquals(1, tray.size());
        // Neither push starts an activity: the first because it has no body, the second because it
        // does not set show_inapp.
        assertNull(shadowOf(app).getNextStartedActivity());
        TestBackend.waitFor(() -> reports().equals(Arrays.asList("received 10 0 user-1")));
    }

    @Test
    public void malformedPopupDataStillShowsTheNotification() {
        // Unparsable reward_popup_data yields no dialog and no reward event, yet the tray
        // notification with its title is still posted.
        push("title", "T", "message", "M", "reward_won", "true", "reward_popup_data", "{not json");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events.isEmpty());
        assertEquals("T", tray.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
