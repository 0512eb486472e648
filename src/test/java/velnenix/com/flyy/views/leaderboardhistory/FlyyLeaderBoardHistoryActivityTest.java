/*
 * Opens FlyyLeaderBoardHistoryActivity for prize type "Coins" and checks its paging against the
 * seeded leaderboards. The first page shows 10 rows, and scrolling the NestedScrollView to its
 * bottom loads the 11th. An empty third page ends paging. The tests also cover the live/ended
 * label when a row is rebound, the detail screen reached from a row, the empty message for a user
 * with no history, and recovery when the backend is down. The static helpers open, scrollToBottom
 * and rows are shared by all the tests.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.TestBackend;

/** Leaderboard history (seed history.json: user-1 took part in 11 leaderboards) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlyyLeaderBoardHistoryActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    static FlyyLeaderBoardHistoryActivity open() {
        // flyy_prize_type feeds the title, so "Coins" shows "Coins LeaderBoard History".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyyLeaderBoardHistoryActivity.class).putExtra("flyy_prize_type", "Coins");
        return Robolectric.buildActivity(FlyyLeaderBoardHistoryActivity.class, intent).setup().get();
    }

    /** Scrolls the screen to the bottom (from the top, so that the scroll listener sees a change). */
    static void scrollToBottom(FlyyLeaderBoardHistoryActivity screen) {
        NestedScrollView scroll = screen.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
    }

    static int rows(FlyyLeaderBoardHistoryActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_leaderboard_history);
        // Counts laid-out child views, not adapter items, so it stays 0 until an adapter is set.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    @Test
    public void pagesThenRowOpensItsLeaderboard() {
        FlyyLeaderBoardHistoryActivity screen = open();
        assertEquals("Coins LeaderBoard History", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        TestBackend.waitFor(() -> rows(screen) == 10);
        scrollToBottom(screen);
        TestBackend.waitFor(() -> rows(screen) == 11);

        RecyclerView list = screen.findViewById(R.id.rv_leaderboard_history);
        View live = list.getChildAt(0), sprint11 = list.getChildAt(1);
        assertEquals("LIVE", ((TextView) live.findViewById(R.id.tv_won)).getText().toString());
        // the live row's view recycled for an ended one
        ((FlyyLeaderBoardHistoryAdapter) list.getAdapter()).bindViewHolder((FlyyLeaderBoardHistoryAdapter.ViewHolder) list.getChildViewHolder(live), 1);
        assertEquals("Ended", ((TextView) live.findViewById(R.id.tv_won)).getText().toString());
        // Title, rank, score and prize are joined in one string: "Weekly Sprint 11", rank 1, score
        // 80, prize 500.
        assertEquals("Weekly Sprint 11 1 80 500", ((TextView) sprint11.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) sprint11.findViewById(R.id.tv_flh_rank)).getText() + " "
                + ((TextView) sprint11.findViewById(R.id.tv_flh_score)).getText() + " "
                + ((TextView) sprint11.findViewById(R.id.tv_flh_prize)).getText());
        sprint11.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The click passes the leaderboard's id as the int extra game_id, 11 here.
        assertEquals(11, detail.getIntExtra("game_id", 0));

        FlyyLeaderboardHistoryDetailActivity shown = Robolectric.buildActivity(FlyyLeaderboardHistoryDetailActivity.class, detail).setup().get();
        LinearLayout lines = shown.findViewById(R.id.ll_flyy_detail);
        // The detail list ends up with 8 children. Children 4 to 7 are the ranked players #1 to
        // #4, for example "#4   Meera   40   0" at child 7.
        TestBackend.waitFor(() -> lines.getChildCount() == 8);
        assertEquals("Weekly Sprint 11", ((TextView) shown.findViewById(R.id.tv_flyy_detail_title)).getText().toString());
        assertEquals("Your rank: 1   Score: 80   Prize: 500", ((TextView) shown.findViewById(R.id.tv_flyy_detail_info)).getText().toString());
        assertEquals("#1   Test User   80   500", ((TextView) lines.getChildAt(4)).getText().toString());
        assertEquals("#4   Meera   40   0", ((TextView) lines.getChildAt(7)).getText().toString());
    }

    @Test
    public void aPageWithNoRowsStopsPaging() {
        FlyyLeaderBoardHistoryActivity screen = open();
        TestBackend.waitFor(() -> rows(screen) == 10);
        scrollToBottom(screen);
        TestBackend.waitFor(() -> rows(screen) == 11);
        scrollToBottom(screen);
        // The third page comes back with no rows, and responseSuccess turns false.
        TestBackend.waitFor(() -> !screen.responseSuccess);
        // A further scroll requests nothing: page stays 3 and rows stays 11. The no-data message
        // stays hidden because rows are already shown.
        scrollToBottom(screen);
        assertEquals(3, screen.page);
        assertEquals(11, rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_data_flyy).getVisibility());
    }

    @Test
    public void aUserWithNoHistorySeesTheEmptyMessage() {
        // user-9 has no leaderboards. The empty message is shown and the list container is hidden.
        Flyy.setUser(RuntimeEnvironment.getApplication(), "user-9", "New User");
        FlyyLeaderBoardHistoryActivity screen = open();
        TestBackend.waitFor(() -> screen.findViewById(R.id.ll_no_data_flyy).getVisibility() == View.VISIBLE);
        assertEquals("You haven't Done any Activity yet!", ((TextView) screen.findViewById(R.id.no_data_message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_leaderboard_history).getVisibility());
    }

    @Test
    public void serverDownShowsNoInternetThenRetryLoadsAndAFailedPageLoadsOnTheNextScroll() throws Exception {
        // The backend is stopped before the screen opens, so the first load fails and the
        // no-internet card appears. The retry button then loads the first page and hides the card.
        server.stop();
        FlyyLeaderBoardHistoryActivity screen = open();
        View card = screen.findViewById(R.id.cl_no_internet_flyy);
        TestBackend.waitFor(() -> card.getVisibility() == View.VISIBLE);
        server.restart();
        screen.findViewById(R.id.ll_retry_call_flyy).performClick();
        TestBackend.waitFor(() -> rows(screen) == 10);
        assertEquals(View.GONE, card.getVisibility());

        server.stop();
        scrollToBottom(screen);
        // The failed page load ends with its latest dialog dismissed. The next scroll after the
        // restart loads the 11th row, so the failed page was requested again rather than skipped.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.restart();
        scrollToBottom(screen);
        TestBackend.waitFor(() -> rows(screen) == 11);
    }
}
