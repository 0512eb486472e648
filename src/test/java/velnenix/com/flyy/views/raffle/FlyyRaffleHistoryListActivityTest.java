/*
 * Opens FlyyRaffleHistoryListActivity with currency label "Coins" and checks paging against the
 * seeded raffles: 10 rows, then all 12 after a scroll to the bottom. The newest raffle is live and
 * only shows a toast. A drawn one opens FlyyRaffleHistoryDetailActivity with its id and the
 * currency label, and there its prize ranks are listed. Other tests reload a failed page on the
 * next scroll and check that draw dates keep their calendar day in a time zone behind UTC.
 */
package velnenix.com.flyy.views.raffle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import velnenix.com.flyy.R;
import velnenix.com.flyy.TestBackend;

/** Raffle history (seed history.json: 12 raffles, the newest still to be drawn) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlyyRaffleHistoryListActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static FlyyRaffleHistoryListActivity open() {
        // currency_label is forwarded unchanged to the detail screen, as the drawn-raffle check
        // shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyyRaffleHistoryListActivity.class).putExtra("currency_label", "Coins");
        return Robolectric.buildActivity(FlyyRaffleHistoryListActivity.class, intent).setup().get();
    }

    static void scrollToBottom(FlyyRaffleHistoryListActivity screen) {
        // Scrolls to the top first, then to the bottom, so the scroll listener sees a change even
        // when the view is already at the bottom.
        NestedScrollView scroll = screen.findViewById(R.id.ns_flyy_offers);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
    }

    @Test
    public void pagesThenLiveRaffleToastsAndFinishedOneShowsItsPrizes() {
        FlyyRaffleHistoryListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvHistory);
        TestBackend.waitFor(() -> list.getChildCount() == 10);
        scrollToBottom(screen);
        TestBackend.waitFor(() -> list.getChildCount() == 12);
        // The 12th and last row is the oldest raffle, "January Raffle", from the second page.
        assertEquals("January Raffle", text(list.getChildAt(11), R.id.tvTitle));

        View live = list.getChildAt(0), drawn = list.getChildAt(1);
        // Only the live row shows ll_live. Its click gives a toast and starts no activity.
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_live).getVisibility());
        live.performClick();
        assertEquals("Result yet to be announced", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        assertEquals("Diwali Bumper", text(drawn, R.id.tvTitle));
        drawn.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The drawn raffle at position 1 carries raffle_id 11.
        assertEquals(11, detail.getIntExtra("raffle_id", 0));
        assertEquals("Coins", detail.getStringExtra("currency_label"));

        FlyyRaffleHistoryDetailActivity shown = Robolectric.buildActivity(FlyyRaffleHistoryDetailActivity.class, detail).setup().get();
        RecyclerView prizes = shown.findViewById(R.id.rv_flyy_detail);
        TestBackend.waitFor(() -> prizes.getChildCount() == 3);
        assertEquals("Diwali Bumper", text(shown.getWindow().getDecorView(), R.id.tv_flyy_detail_title));
        // Row 1 of the three prize rows shows a rank range, "2nd - 3rd", with prize 1000.
        assertEquals("2nd - 3rd 1000", text(prizes.getChildAt(1), R.id.tv_rank) + " " + text(prizes.getChildAt(1), R.id.tv_prize));
    }

    @Test
    public void aFailedPageLoadsOnTheNextScroll() throws Exception {
        FlyyRaffleHistoryListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvHistory);
        TestBackend.waitFor(() -> list.getChildCount() == 10);
        server.stop();
        scrollToBottom(screen);
        // The failed scroll's dialog is dismissed. The next scroll after the restart loads the
        // rest, 12 rows, so the failed page is requested again.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.restart();
        scrollToBottom(screen);
        TestBackend.waitFor(() -> list.getChildCount() == 12);
    }

    @Test
    public void theDrawDateShowsAsSentBehindUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // New York is behind UTC. If "2027-01-01" were read as UTC midnight and shown in local
        // time, it would read 31 Dec 2026. The expected "01" plus "Jan 2027" shows the date is
        // kept as sent.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            AdapterRaffleHistoryFlyy adapter = new AdapterRaffleHistoryFlyy(RuntimeEnvironment.getApplication(), null, "Coins");
            assertEquals("01 Jan 2027", adapter.convertToDay("2027-01-01") + " " + adapter.convertToMonthYear("2027-01-01"));
        } finally {
            // The default time zone is JVM-wide, so it is restored even when the assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
