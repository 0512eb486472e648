/*
 * Drives the poll and survey screens in Robolectric against the FlyyBackend that the TestBackend
 * rule starts for each test. Each screen is opened with a game_id extra, and the test waits
 * through TestBackend.waitFor until the question and option rows have loaded before it clicks
 * them. Assertions read rows through texts, which flattens every TextView under a view into one
 * string joined by "|", so the order of rows and children matters. Two tests switch the SDK to a
 * second backend built by otherTypes for game ids 8 and 9, then close it at their end. QuizTest
 * also uses shown, texts and started.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Function;

import stubs.backend.FlyyBackend;
import velnenix.com.flyy.views.polls.FlyyPollsActivity;
import velnenix.com.flyy.views.survey.FlyySurveyActivity;
import velnenix.com.flyy.views.survey.FlyySurveyFinalScreenFirst;
import velnenix.com.flyy.views.survey.FlyySurveyFinalScreenSecond;

/** Polls and surveys (seed polls.json) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {
    /**
     * A fresh backend per test, so votes and survey answers made in one test are not seen by the
     * next.
     */
    @Rule
    public TestBackend server = new TestBackend();

    /** Points the SDK at a second stand-in: a poll of options neither text nor image (8), a survey opening on a rating question (9). */
    private static FlyyBackend otherTypes() throws Exception {
        // Question template: %d fills the id and %<d reuses that same argument for the title, so
        // String.format(q, 81, "multi_choice", "emoji") yields id 81 titled "Q81" with option_type
        // emoji and options a and b.
        String q = "{\"id\":%d,\"title\":\"Q%<d\",\"question_type\":\"%s\",\"option_type\":\"%s\",\"options\":[{\"id\":1,\"title\":\"a\"},{\"id\":2,\"title\":\"b\"}]}";
        String g = "{\"id\":%d,\"poll_survey_type\":\"%s\",\"name\":\"G\",\"starts_in\":-60,\"ends_in\":600,\"questions\":[%s]}";
        // Game 8 is a poll with one emoji question; game 9 is a survey whose first question, 91,
        // is a rating question and whose second, 92, is multi_choice text.
        String seed = "{\"games\":[" + String.format(g, 8, "poll", String.format(q, 81, "multi_choice", "emoji")) + ","
                + String.format(g, 9, "survey", String.format(q, 91, "rating", "rating") + "," + String.format(q, 92, "multi_choice", "text")) + "]}";
        // Port 0 lets the system pick a free port, and the chosen one reaches the SDK through
        // baseUrl(); the caller must close the returned backend.
        FlyyBackend other = new FlyyBackend(Map.of("polls", JsonParser.parseString(seed))).start(0);
        // From here on the SDK talks to this backend, not the rule's, for the rest of the test.
        Flyy.setBaseUrl(RuntimeEnvironment.getApplication(), other.baseUrl());
        return other;
    }

    /** A list on a plain host screen, showing the adapter made for that screen. */
    static RecyclerView shown(Function<AppCompatActivity, RecyclerView.Adapter<?>> adapter) {
        // setup() takes the activity through create, start and resume, so the list is attached to
        // a live window.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        // Without a layout manager RecyclerView lays out no rows and getChildCount stays 0.
        rows.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rows);
        // The adapter is built from the host, so it inflates its rows with that activity as
        // context.
        rows.setAdapter(adapter.apply(host));
        return rows;
    }

    /** Every text under the view, joined by "|". */
    static String texts(View view) {
        // A TextView, including subclasses such as Button, ends the descent; its text is taken
        // whatever its visibility.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing; children are visited depth
        // first in order, so a row with Summer and 54.5% yields "Summer|54.5%|".
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Runs the screen to resumed; its data loads afterwards, so callers wait with options.
     */
    static <T extends Activity> T open(Class<T> screen, int gameId) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("game_id", gameId)).setup().get();
    }

    /** The options list once it shows the question with its options. */
    static RecyclerView options(Activity screen, String question, int count) {
        RecyclerView list = screen.findViewById(R.id.rv_polls);
        // Both conditions are needed: the question text can appear before the rows are bound, and
        // the count alone may still match an earlier question; only attached children are counted.
        TestBackend.waitFor(() -> question.equals(((TextView) screen.findViewById(R.id.tv_question)).getText().toString())
                && list.getChildCount() == count);
        return list;
    }

    static Intent started(Activity screen) {
        // Peeking leaves the intent queued until one exists; getNextStartedActivity then removes
        // it, so a later call sees the next start.
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void voteShowsPercentagesOfAllVotesHeldAndReopeningShowsThem() throws Exception {
        // Before a vote no row shows a percentage; clicking the first option redraws the list with
        // a share for each option.
        RecyclerView list = options(open(FlyyPollsActivity.class, 101), "Which season do you like most?", 3);
        assertFalse(texts(list).contains("%"));
        list.getChildAt(0).performClick();
        TestBackend.waitFor(() -> texts(list).equals("Summer|54.5%|Monsoon|27.3%|Winter|18.2%|"));

        // A second screen for the same poll loads the stored vote and shows the results at once,
        // with the rows no longer clickable.
        RecyclerView again = options(open(FlyyPollsActivity.class, 101), "Which season do you like most?", 3);
        TestBackend.waitFor(() -> texts(again).equals("Summer|54.5%|Monsoon|27.3%|Winter|18.2%|"));
        assertFalse(again.getChildAt(0).hasOnClickListeners());

        // In poll 102 the expected text puts each percentage before its title, and after the vote
        // the option image is hidden.
        RecyclerView images = options(open(FlyyPollsActivity.class, 102), "Which pet would you adopt?", 2);
        images.getChildAt(0).performClick();
        TestBackend.waitFor(() -> texts(images).equals("40.0%|Cat|60.0%|Dog|"));
        assertEquals(View.GONE, images.getChildAt(0).findViewById(R.id.iv_flyy_polls).getVisibility());

        // Options neither text nor image are drawn as text.
        FlyyBackend other = otherTypes();
        // The seed built in otherTypes holds no earlier votes, so the single vote gives option a
        // 100.0% and b 0.0%.
        RecyclerView emoji = options(open(FlyyPollsActivity.class, 8), "Q81", 2);
        emoji.getChildAt(0).performClick();
        TestBackend.waitFor(() -> texts(emoji).equals("a|100.0%|b|0.0%|"));
        other.close();
    }

    @Test
    public void voteThatTheServerRefusesIsToastedAndLeavesTheOptionsOpen() {
        // Both screens bind their options before either votes, so the second still offers
        // clickable rows when its vote is sent.
        RecyclerView first = options(open(FlyyPollsActivity.class, 101), "Which season do you like most?", 3);
        RecyclerView second = options(open(FlyyPollsActivity.class, 101), "Which season do you like most?", 3);
        first.getChildAt(2).performClick();
        TestBackend.waitFor(() -> texts(first).contains("%"));
        // The same user votes again from the second screen, and the refusal comes back as a toast.
        second.getChildAt(0).performClick();
        TestBackend.waitFor(() -> "You have already responded".equals(ShadowToast.getTextOfLatestToast()));
        // The refused vote must neither switch the second screen to results nor remove its click
        // listeners.
        assertFalse(texts(second).contains("%"));
        assertTrue(second.getChildAt(0).hasOnClickListeners());
    }

    @Test
    public void surveyAnswersEndOnTheScoreBandOrTheThankYouScreen() {
        FlyySurveyActivity survey = open(FlyySurveyActivity.class, 201);
        options(survey, "How long do you invest for?", 3).getChildAt(2).performClick();
        survey.findViewById(R.id.btnNextQuestion).performClick();
        options(survey, "What would you buy?", 2).getChildAt(1).performClick();
        survey.findViewById(R.id.btnNextQuestion).performClick();
        // The done button stays hidden until the last question is answered.
        assertEquals(View.GONE, survey.findViewById(R.id.ll_done_btn).getVisibility());
        options(survey, "How easily do you take a loss?", 5).getChildAt(4).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.ll_done_btn).getVisibility());
        survey.findViewById(R.id.ll_done_btn).performClick();
        // The finished survey hands over to FlyySurveyFinalScreenSecond, and that intent is
        // replayed to build the band screen.
        Intent band = started(survey);
        assertEquals(FlyySurveyFinalScreenSecond.class.getName(), band.getComponent().getClassName());
        Activity second = Robolectric.buildActivity(FlyySurveyFinalScreenSecond.class, band).setup().get();
        // Lets work posted on the main looper finish before the greeting and band texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Hi Test User|Aggressive|You chase growth and accept losses.|", texts(second.findViewById(R.id.tv_username)) + texts(second.findViewById(R.id.ll_info_flyy)));
        assertEquals("Conservative|Balanced|", texts(second.findViewById(R.id.rv_risk_profiles)));
        // Answered already: the survey opens its band screen straight away.
        assertEquals(FlyySurveyFinalScreenSecond.class.getName(), started(open(FlyySurveyActivity.class, 201)).getComponent().getClassName());

        // Survey 301 ends on the thank-you screen instead of a band screen.
        FlyySurveyActivity trivia = open(FlyySurveyActivity.class, 301);
        options(trivia, "Which planet is the largest?", 2).getChildAt(0).performClick();
        trivia.findViewById(R.id.btnNextQuestion).performClick();
        options(trivia, "What is the Sun?", 2).getChildAt(0).performClick();
        trivia.findViewById(R.id.ll_done_btn).performClick();
        Intent thanks = started(trivia);
        assertEquals(FlyySurveyFinalScreenFirst.class.getName(), thanks.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(FlyySurveyFinalScreenFirst.class, thanks).setup().get();
        assertEquals("Thank you!", ((TextView) first.findViewById(R.id.tv_heading)).getText().toString());
    }

    @Test
    public void surveyMovesOnOnlyAfterAnAnswerAndPreviousDropsTheAnswer() throws Exception {
        FlyySurveyActivity survey = open(FlyySurveyActivity.class, 201);
        View next = survey.findViewById(R.id.btnNextQuestion), previous = survey.findViewById(R.id.btnPreviousQuestion);
        options(survey, "How long do you invest for?", 3);
        // Next with no answer keeps the first question, which the following options() call
        // confirms.
        next.performClick();
        options(survey, "How long do you invest for?", 3).getChildAt(0).performClick();
        next.performClick();
        options(survey, "What would you buy?", 2).getChildAt(0).performClick();
        // Going back from the answered second question returns to the first, whose answer is kept,
        // and drops the second's answer.
        previous.performClick();
        options(survey, "How long do you invest for?", 3);
        next.performClick();
        options(survey, "What would you buy?", 2);
        // The second question lost its answer on the step back, so Next leaves it in place and the
        // progress bar reads 2.
        next.performClick();
        options(survey, "What would you buy?", 2);
        assertEquals(2, ((android.widget.ProgressBar) survey.findViewById(R.id.survey_progress_flyy)).getProgress());

        // Previous on a first, unanswered rating question stays there.
        FlyyBackend other = otherTypes();
        // Survey 9 opens on rating question 91, where Previous has nowhere to go; answering then
        // lets Next reach 92.
        FlyySurveyActivity rating = open(FlyySurveyActivity.class, 9);
        options(rating, "Q91", 2);
        rating.findViewById(R.id.btnPreviousQuestion).performClick();
        options(rating, "Q91", 2).getChildAt(1).performClick();
        rating.findViewById(R.id.btnNextQuestion).performClick();
        options(rating, "Q92", 2);
        other.close();
    }
}
