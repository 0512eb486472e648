/*
 * Checks the FlyyUtility helpers the screens rely on: server timestamps parsed as UTC with or
 * without milliseconds, countdown and time-ago texts, a start–end range shown in the device zone,
 * FlyyDebouncedOnClickListener's interval, and dark-mode text colours stored through
 * Flyy.setStyle. Every test uses the application context. The range test swaps the default time
 * zone and restores it in finally, because that zone is global to the JVM.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.time.Duration;
import java.util.TimeZone;

import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;

/** The rules the screens rest on: server dates and their texts, the debounce, the dark theme. */
@RunWith(RobolectricTestRunner.class)
public class FlyyUtilityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serverDatesAreUtcAndBadOnesThrow() throws Exception {
        // Both forms parse to the same epoch milliseconds, so the fraction is optional and Z is
        // read as UTC.
        assertEquals(1797501600000L, FlyyUtility.inputFormat.parse("2026-12-17T10:00:00.000Z").getTime());
        assertEquals(1797501600000L, FlyyUtility.inputFormat.parse("2026-12-17T10:00:00Z").getTime());
        assertThrows(ParseException.class, () -> FlyyUtility.inputFormat.parse("17/12/2026"));
    }

    @Test
    public void countdownTextsSwitchToDaysFromOneDay() {
        // 1 h 2 m 3 s is 3723000 ms. One millisecond short of a day still prints hours only, and
        // the day count appears from 86400000 ms on.
        long hms = (1 * 3600 + 2 * 60 + 3) * 1000L;
        assertEquals("01h 02m 03s", FlyyUtility.getDateTimeDifference(hms));
        assertEquals("2d 01h 02m 03s", FlyyUtility.getDateTimeDifference(2 * 86400000L + hms));
        assertEquals("23h 59m 59s", FlyyUtility.getDateTimeDifference(86399999L));
        // Without text the fields are colon-separated, and a day field is added only when there
        // are days.
        assertEquals("01:02:03", FlyyUtility.getDateTimeDifferenceWithoutText(hms));
        assertEquals("02:01:02:03", FlyyUtility.getDateTimeDifferenceWithoutText(2 * 86400000L + hms));
    }

    @Test
    public void timeAgoAndDateRangeTexts() {
        String fiveMinutesAgo = java.time.Instant.ofEpochMilli(System.currentTimeMillis() - 5 * 60000).toString();
        assertEquals("5 minutes ago", FlyyUtility.getTimeAgoString(fiveMinutesAgo));
        // Unparseable input gives an empty string rather than an exception.
        assertEquals("", FlyyUtility.getTimeAgoString("yesterday"));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // Asia/Kolkata is UTC+5:30, so 10:00 UTC shows as 03:30 PM and 18:30 UTC as 12:00 AM
            // on the next day.
            assertEquals("17 Dec 2026, 03:30 PM - 18 Dec 2026, 12:00 AM",
                    FlyyUtility.getFormattedDateTime("2026-12-17T10:00:00.000Z", "2026-12-17T18:30:00.000Z"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // When the ends cannot be parsed, they are echoed unchanged around the separator.
        assertEquals("soon - later", FlyyUtility.getFormattedDateTime("soon", "later"));
    }

    @Test
    public void debounceDropsClicksWithinTheInterval() {
        int[] clicks = {0};
        View view = new View(context);
        view.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        // The main looper's clock moves 999 ms, so the second click falls inside the 1000 ms
        // interval and is dropped. One more millisecond reaches the interval, and the third click
        // counts.
        shadowMainLooper().idleFor(Duration.ofMillis(999));
        view.performClick();
        assertEquals(1, clicks[0]);
        shadowMainLooper().idleFor(Duration.ofMillis(1));
        view.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void darkThemeColoursOnlyInDarkMode() {
        TextView label = new TextView(context);
        label.setTextColor(Color.RED);
        String key = "_flyy_sp_current_dark_theme_labels_text_color";
        // Dark mode is not set yet, so the label keeps its own colour.
        FlyyUtility.setDarkThemeTextColor(label, key);
        assertEquals(Color.RED, label.getCurrentTextColor());
        // Storing dark mode and a colour under the key through Flyy.setStyle makes the helper
        // apply that stored colour.
        Flyy.setStyle(context, FlyyUtility.DARK_MODE, "true");
        Flyy.setStyle(context, key, "#00FF00");
        FlyyUtility.setDarkThemeTextColor(label, key);
        assertEquals(Color.GREEN, label.getCurrentTextColor());
    }
}
