/*
 * Seeds the backend with one poll, id 7, that started 60 s ago, ends in 10 s and has no questions.
 * The tests check that the list empties once the poll ends and that the poll screen reports no
 * data.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import velnenix.com.flyy.views.FlyyPSTListActivity;
import velnenix.com.flyy.views.polls.FlyyPollsActivity;

/** A list whose only item, a poll without questions, ends 10 s after it is first listed. */
@RunWith(RobolectricTestRunner.class)
public class PollsEmptyTest {
    @Rule
    public TestBackend server = new TestBackend().seed("polls", "{\"games\":[{\"id\":7,\"poll_survey_type\":\"poll\","
            + "\"name\":\"Last call\",\"starts_in\":-60,\"ends_in\":10,\"questions\":[]}]}");

    @Test
    public void lastItemEndingLeavesTheListEmpty() {
        FlyyPSTListActivity screen = Robolectric.buildActivity(FlyyPSTListActivity.class).setup().get();
        PSTListTest.list(screen, 1);
        // Idling 11 s runs past the 10 s end. With no item left, the list is hidden and the empty
        // message is shown.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        TextView empty = screen.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No data found", empty.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_pst_list).getVisibility());
    }

    @Test
    public void pollWithoutQuestionsShowsNoData() {
        FlyyPollsActivity poll = PollsTest.open(FlyyPollsActivity.class, 7);
        // With an empty question list, the poll screen shows its no-data block and hides the poll
        // background.
        TestBackend.waitFor(() -> poll.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No data found", ((TextView) poll.findViewById(R.id.no_data_message)).getText().toString());
        assertEquals(View.GONE, poll.findViewById(R.id.ll_poll_bg).getVisibility());
    }
}
