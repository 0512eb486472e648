/*
 * Checks the list screen for polls, surveys and trivia against TestBackend's seeded games, and the
 * trivia screen's start button. The static helpers are also used by PollsEmptyTest. list waits
 * until the adapter holds a given count and has laid out views, and item scrolls to a position and
 * waits for its holder. opens clicks an item's play row and checks which activity and game_id it
 * started.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import velnenix.com.flyy.adapters.polls.AdapterAllPollFlyy;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPollsListData;
import velnenix.com.flyy.views.FlyyPSTListActivity;
import velnenix.com.flyy.views.FlyyTriviaActivity;
import velnenix.com.flyy.views.polls.FlyyPollsActivity;
import velnenix.com.flyy.views.survey.FlyySurveyActivity;

/** The poll/survey/trivia list and the trivia screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PSTListTest {
    @Rule
    public TestBackend server = new TestBackend();

    static RecyclerView list(FlyyPSTListActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rv_pst_list);
        // Checking the count and the children together means the list has both loaded and
        // rendered, not just received an adapter.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    static View item(RecyclerView list, int position) {
        // Scrolling first makes RecyclerView create a holder for an off-screen position, since
        // findViewHolderForAdapterPosition returns null where none exists.
        list.scrollToPosition(position);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void opens(FlyyPSTListActivity screen, View item, Class<?> target, int gameId) {
        item.findViewById(R.id.llPlayQuiz).performClick();
        // getNextStartedActivity also removes the intent, so consecutive opens each see their own
        // start.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals(gameId, intent.getIntExtra("game_id", 0));
    }

    @Test
    public void listCountsDownAndLiveItemsOpenTheirScreens() {
        FlyyPSTListActivity screen = Robolectric.buildActivity(FlyyPSTListActivity.class).setup().get();
        RecyclerView list = list(screen, 4);
        View poll = item(list, 0);
        // The countdown is matched only down to minutes because its seconds tick while the test
        // runs.
        assertTrue(PollsTest.texts(poll), PollsTest.texts(poll).startsWith("Favourite season|Win up to:|10|Ends in: 6d 23h 59m"));
        opens(screen, poll, FlyyPollsActivity.class, 101);
        opens(screen, item(list, 2), FlyySurveyActivity.class, 201);
        View trivia = item(list, 3);
        // The trivia item has not started yet. It shows a countdown to its start, a visible
        // disabled overlay and no click listener on its play row.
        assertTrue(PollsTest.texts(trivia).contains("Starts in: 00h 59m"));
        assertEquals(View.VISIBLE, trivia.findViewById(R.id.view_disabled).getVisibility());
        assertFalse(trivia.findViewById(R.id.llPlayQuiz).hasOnClickListeners());

        // An item that already ended and one without dates are listed with no countdown.
        String past = FlyyUtility.inputFormat.format(new Date(System.currentTimeMillis() - 60000));
        // Built from JSON so the adapter gets one item that started and ended a minute ago and one
        // with neither date.
        FlyyPollsListData[] items = new Gson().fromJson("[{\"name\":\"Ended\",\"starts_at\":\"" + past + "\",\"ends_at\":\"" + past + "\"},{\"name\":\"Undated\"}]", FlyyPollsListData[].class);
        RecyclerView others = PollsTest.shown(host -> new AdapterAllPollFlyy(host, new ArrayList<>(List.of(items))));
        TestBackend.waitFor(() -> others.getChildCount() == 2);
        // Idling two seconds lets any per-second countdown run. Neither item may then show an
        // "in:" text, and the ended item is covered by the disabled overlay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(PollsTest.texts(others).contains(" in: "));
        assertEquals(View.VISIBLE, others.getChildAt(0).findViewById(R.id.view_disabled).getVisibility());
    }

    @Test
    public void triviaStartsItsQuestions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyyTriviaActivity.class).putExtra("game_id", 301);
        FlyyTriviaActivity trivia = Robolectric.buildActivity(FlyyTriviaActivity.class, intent).setup().get();
        // Start opens FlyySurveyActivity with the same game_id the trivia screen was given.
        trivia.findViewById(R.id.tv_start).performClick();
        Intent started = shadowOf(trivia).getNextStartedActivity();
        assertEquals(FlyySurveyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(301, started.getIntExtra("game_id", 0));
    }
}
