/*
 * Exercises the quiz flow in Robolectric against the TestBackend rule's FlyyBackend: the quiz list
 * and its adapter, the prize and leaderboard screen, the question screen with its answers and
 * timers, the background score worker, and the history adapters. Screens are built with
 * Robolectric and read through PollsTest's texts and started, while TestBackend.waitFor idles the
 * main looper until asynchronous loads land. The @Before step gives the app a validated network
 * and a WorkManager that runs work on its own thread, so score submission can be watched through
 * WorkInfo. The timer test points the SDK at a second backend seeded with TIMER_SEED and closes it
 * at the end.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velnenix.com.flyy.PollsTest.started;
import static velnenix.com.flyy.PollsTest.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.backend.FlyyBackend;
import velnenix.com.flyy.adapters.quiz.AdapterAllQuizFlyy;
import velnenix.com.flyy.adapters.quiz.AdapterQuizHistoryFlyy;
import velnenix.com.flyy.adapters.quiz.AdapterXPHistoryFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaScoreHistory;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.quiz.FlyyGameListData;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.model.quiz.QuizResult;
import velnenix.com.flyy.views.quiz.FlyyAllQuizActivity;
import velnenix.com.flyy.views.quiz.FlyyCustomQuizQuestionActivity;
import velnenix.com.flyy.views.quiz.FlyyHistroyDetailActivity;
import velnenix.com.flyy.views.quiz.FlyyQuizCongratsActivity;
import velnenix.com.flyy.views.quiz.FlyyQuizLeaderBoardActivity;
import velnenix.com.flyy.workers.FlyySubmitQuizScoreWorker;

/** Quizzes (seed quiz.json): list, quiz screen, play and the score worker, history rows. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Three quizzes: 401 with timer_type 2 and 15 s over two questions, 402 with timer_type 1 and
     * 183630 s, and 403 with timer_type 1 and 65 s over two questions; the timer test treats type
     * 2 as per question and type 1 as whole quiz.
     */
    private static final String TIMER_SEED = "{\"banners\":[],\"quizzes\":["
            + quiz(401, 2, 15, "[" + question(1) + "," + question(2) + "]") + "," + quiz(402, 1, 183630, "[" + question(3) + "]") + ","
            + quiz(403, 1, 65, "[" + question(4) + "," + question(5) + "]") + "]}";

    /**
     * A new backend per test, so a score submitted in one test does not mark quiz 301 as played in
     * another.
     */
    @Rule
    public TestBackend server = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one quiz object with empty final_screen_data and scores arrays; questions is inserted
     * as raw JSON.
     */
    private static String quiz(int id, int timerType, int seconds, String questions) {
        return "{\"id\":" + id + ",\"name\":\"Q\",\"starts_in\":-60,\"ends_in\":200000,\"timer_type\":" + timerType + ",\"quiz_timer\":" + seconds
                + ",\"final_screen_data\":[],\"scores\":[],\"questions\":" + questions + "}";
    }

    /**
     * Every generated question has options A and B with B as the answer, so llOptionB is always
     * right and llOptionA always wrong.
     */
    private static String question(int id) {
        return "{\"id\":" + id + ",\"question\":\"Q" + id + "\",\"answer\":\"B\",\"options\":[{\"key\":\"A\",\"value\":\"a\"},{\"key\":\"B\",\"value\":\"b\"}]}";
    }

    /** A validated network (what WorkManager's CONNECTED needs), and a WorkManager running work on a real thread. */
    @Before
    public void workManager() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A single-thread executor runs workers off the main looper, so waitFor can keep idling
        // the looper while a worker makes its network call.
        Configuration configuration = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        // Replacing the delegate makes each WorkManager.getInstance call, in the SDK and in these
        // tests, return this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /**
     * Returns only once the first question is on screen, so callers can click options straight
     * away.
     */
    private FlyyCustomQuizQuestionActivity play(int gameId, String firstQuestion) {
        FlyyCustomQuizQuestionActivity quiz = Robolectric.buildActivity(FlyyCustomQuizQuestionActivity.class,
                new Intent(app, FlyyCustomQuizQuestionActivity.class).putExtra("game_id", gameId)).setup().get();
        question(quiz, firstQuestion);
        return quiz;
    }

    private static void question(Activity quiz, String text) {
        TestBackend.waitFor(() -> text.equals(((TextView) quiz.findViewById(R.id.tvQuestion)).getText().toString()));
    }

    private static WorkInfo work(String name) throws Exception {
        // get() blocks on the future; an empty list means nothing of that name was enqueued yet,
        // returned as null.
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get();
        return infos.isEmpty() ? null : infos.get(0);
    }

    private static JsonObject leaderboard(int gameId) throws Exception {
        // Calls the SDK's own API client synchronously, outside any screen, to read what the
        // server stored.
        return FlyyAPIClient.getClient(RuntimeEnvironment.getApplication()).create(FlyyAPIInterface.class).fetchQuizLeaderboard(gameId).execute().body();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void listShowsLiveAndUpcomingQuizzesAndALiveOneOpensItsQuizScreen() {
        FlyyAllQuizActivity list = Robolectric.buildActivity(FlyyAllQuizActivity.class).setup().get();
        RecyclerView quizzes = list.findViewById(R.id.rv_all_quiz);
        // The list loads from the rule's quiz.json seed; the wait needs both quiz rows and the
        // single banner.
        TestBackend.waitFor(() -> quizzes.getChildCount() == 2 && ((RecyclerView) list.findViewById(R.id.rv_quiz_banners)).getChildCount() == 1);
        // The regex lets the countdown's seconds move while the test runs, fixing only 23h and the
        // first minute digit.
        assertTrue(texts(quizzes.getChildAt(0)).matches("General knowledge\\|.*\\|500\\|Ends in: 23h 5\\dm \\d\\ds\\|Play Now\\|"));
        assertTrue(texts(quizzes.getChildAt(1)).contains("Cricket trivia|") && texts(quizzes.getChildAt(1)).contains("|Starts in: 01h 5"));
        // The second quiz has not started, so its row is covered by the disabled overlay.
        assertEquals(View.VISIBLE, quizzes.getChildAt(1).findViewById(R.id.view_disabled).getVisibility());
        quizzes.getChildAt(0).findViewById(R.id.llPlayQuiz).performClick();
        // Play Now on a live quiz opens FlyyQuizLeaderBoardActivity with game id, live flag and
        // banner URL as extras.
        Intent screen = shadowOf(list).getNextStartedActivity();
        assertEquals(FlyyQuizLeaderBoardActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(301, screen.getIntExtra("game_id", 0));
        assertTrue(screen.getBooleanExtra("is_live", false));
        assertEquals("https://img.example/gk.png", screen.getStringExtra("banner"));

        // A compact quiz ends and the detailed one after it takes its row in its own layout; one that ended gets no countdown.
        long now = System.currentTimeMillis();
        // Three rows built directly: A without details ends in 2 s, B with details ends in an
        // hour, C with details ended a minute ago.
        FlyyGameListData[] items = new Gson().fromJson("[" + listed("A", false, now + 2000) + "," + listed("B", true, now + 3600_000) + "," + listed("C", true, now - 60000) + "]", FlyyGameListData[].class);
        RecyclerView rows = PollsTest.shown(host -> new AdapterAllQuizFlyy(host, new ArrayList<>(List.of(items))));
        TestBackend.waitFor(() -> rows.getChildCount() == 3);
        // Three seconds of looper time run A's countdown out, and the adapter drops its row.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        View b = rows.getChildAt(0), c = rows.getChildAt(1);
        assertTrue(texts(b), texts(b).startsWith("B|"));
        for (int id : new int[]{R.id.ll_quiz_detail, R.id.iv_button})
            assertEquals(View.VISIBLE, b.findViewById(id).getVisibility());
        // Matching C's play button width and timer text size shows that B, now in the first
        // position, uses the detailed layout rather than A's compact one.
        assertEquals(c.findViewById(R.id.llPlayQuiz).getWidth(), b.findViewById(R.id.llPlayQuiz).getWidth());
        assertEquals(((TextView) c.findViewById(R.id.tvTimeLeft)).getTextSize(), ((TextView) b.findViewById(R.id.tvTimeLeft)).getTextSize(), 0);
        // C had ended before the list was built, so it gets the disabled overlay instead of a
        // countdown.
        assertEquals(View.VISIBLE, c.findViewById(R.id.view_disabled).getVisibility());
    }

    private static String listed(String name, boolean details, long ends) {
        // starts_at is set two hours (7200_000 ms) before ends_at, both in the SDK's own input
        // format; only a detailed row gets a button icon.
        return "{\"name\":\"" + name + "\",\"show_quiz_details\":" + details + ",\"button_text\":\"Go\",\"button_icon\":\"" + (details ? "i.png" : "")
                + "\",\"starts_at\":\"" + FlyyUtility.inputFormat.format(new Date(ends - 7200_000)) + "\",\"ends_at\":\"" + FlyyUtility.inputFormat.format(new Date(ends)) + "\"}";
    }

    @Test
    public void quizScreenShowsPrizesAndLeaderboardTabsAndPlayOpensTheQuestions() {
        Intent intent = new Intent(app, FlyyQuizLeaderBoardActivity.class).putExtra("game_id", 301).putExtra("is_live", true).putExtra("banner", "b.png");
        FlyyQuizLeaderBoardActivity screen = Robolectric.buildActivity(FlyyQuizLeaderBoardActivity.class, intent).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout_flyy);
        View content = screen.findViewById(android.R.id.content);
        // The wait needs both tabs and the loaded leaderboard entries for game 301.
        TestBackend.waitFor(() -> tabs.getTabCount() == 2 && texts(content).contains("#1  asha  3040\n#2  ravi  1010"));
        assertEquals("General knowledge", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(content).contains("Rank 1: 300\nRank 2-3: 100|"));
        assertEquals("LEADERBOARD", tabs.getTabAt(1).getText().toString());
        TextView play = screen.findViewById(R.id.tv_play_quiz);
        assertEquals("Play Now", play.getText().toString());
        play.performClick();
        // Play passes the game id on and hands the banner over under a different key,
        // quiz_banner_url.
        Intent questions = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlyyCustomQuizQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(301, questions.getIntExtra("game_id", 0));
        assertEquals("b.png", questions.getStringExtra("quiz_banner_url"));

        // An upcoming quiz whose data hides the leaderboard: one tab, play disabled with the start.
        String start = FlyyUtility.inputFormat.format(new Date(System.currentTimeMillis() + 7200_000));
        FlyyQuizLeaderBoardActivity upcoming = Robolectric.buildActivity(FlyyQuizLeaderBoardActivity.class,
                new Intent(app, FlyyQuizLeaderBoardActivity.class).putExtra("game_id", 302).putExtra("start_in", start)).setup().get();
        TextView upcomingPlay = upcoming.findViewById(R.id.tv_play_quiz);
        TestBackend.waitFor(() -> upcomingPlay.getText().toString().startsWith("Starts in: 01h 5"));
        assertFalse(upcomingPlay.isEnabled());
        // Game 302's data leaves the pager with a single page.
        assertEquals(1, ((ViewPager) upcoming.findViewById(R.id.view_pager_flyy)).getAdapter().getCount());
    }

    @Test
    public void playingWithOneWrongAnswerSubmitsTheScoreInTheBackgroundAndShowsTheCongratulations() throws Exception {
        FlyyCustomQuizQuestionActivity quiz = play(301, "Which planet is the largest?");
        // Quiz 301 in the seed has three questions; the counter starts at 1/3, and Next stays
        // disabled until an option is chosen.
        assertEquals("1/3", ((TextView) quiz.findViewById(R.id.tv_attempted_quiz_count)).getText().toString());
        View next = quiz.findViewById(R.id.btnNextQuestion);
        assertFalse(next.isEnabled());
        quiz.findViewById(R.id.llOptionB).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ivOptionB).getVisibility());
        next.performClick();
        question(quiz, "How many continents are there?");
        quiz.findViewById(R.id.llOptionA).performClick();
        // The wrong choice and the right option are both marked.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ivOptionA).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ivOptionC).getVisibility());
        // Answering locks the options, so even the right one no longer takes clicks.
        assertFalse(quiz.findViewById(R.id.llOptionC).hasOnClickListeners());
        next.performClick();
        question(quiz, "What is H2O?");
        // On the last question the button reads Submit; clicking it starts the congratulations
        // screen at once, while the score goes out through unique work named after the game id.
        assertEquals("Submit", ((TextView) quiz.findViewById(R.id.tv_flyy_button_text)).getText().toString());
        quiz.findViewById(R.id.llOptionA).performClick();
        next.performClick();

        Intent congrats = shadowOf(quiz).getNextStartedActivity();
        assertEquals(FlyyQuizCongratsActivity.class.getName(), congrats.getComponent().getClassName());
        TestBackend.waitFor(() -> {
            try {
                // Each work() call reads a fresh WorkInfo, and an exception from the future fails
                // the wait.
                return work("301") != null && work("301").getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The score counts the seconds left on the quiz timer (60 at most).
        int seconds = Integer.parseInt(congrats.getStringExtra("time_score"));
        // The extra arrives as a string; a fast run leaves between 51 and 60 seconds.
        assertTrue(seconds > 50 && seconds <= 60);
        JsonObject user = leaderboard(301).getAsJsonObject("user_data");
        // The server's record for user-1 must equal the 2000 for two right answers plus the time
        // score, for example 2058 with 58 s left.
        assertEquals("user-1 " + (2000 + seconds), user.get("user_name").getAsString() + " " + user.get("score").getAsInt());
        Activity shown = Robolectric.buildActivity(FlyyQuizCongratsActivity.class, congrats).setup().get();
        assertEquals("Congratulations!|Correct answers: 2/3\nQuestion score: 2000\nTime score: " + seconds + "\nTotal score: " + (2000 + seconds) + "|"
                + "Results\nWinners are announced when the quiz ends.|Done|", texts(shown.findViewById(android.R.id.content)));
    }

    @Test
    public void quizTimerCountsHoursPastADayAndEndsTheQuestionOrTheQuiz() throws Exception {
        // A second backend seeded with TIMER_SEED; it is closed at the end of the test.
        FlyyBackend timers = new FlyyBackend(Map.of("quiz", JsonParser.parseString(TIMER_SEED))).start(0);
        Flyy.setBaseUrl(app, timers.baseUrl());
        // Whole-quiz timer of 2 days 3 hours 30 seconds: the hours read 51.
        FlyyCustomQuizQuestionActivity longQuiz = play(402, "Q3");
        // 183630 s divided by 3600 gives 51 whole hours with 30 s left over, so hours are not
        // capped at 24.
        assertEquals("51h|", texts(longQuiz.findViewById(R.id.llHour)));

        // Per-question timer: when it runs out the right option shows and the next question starts.
        FlyyCustomQuizQuestionActivity quiz = play(401, "Q1");
        // Fifteen seconds run out quiz 401's per-question timer: the right option B is revealed
        // and Next stays disabled.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ivOptionB).getVisibility());
        assertFalse(quiz.findViewById(R.id.btnNextQuestion).isEnabled());
        // Two more seconds move the quiz on to Q2 without any click.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        question(quiz, "Q2");
        assertEquals("2/2", ((TextView) quiz.findViewById(R.id.tv_attempted_quiz_count)).getText().toString());
        // Another 17 s covers Q2's 15 s timer and the pause after it, ending the quiz with no
        // answer given.
        ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
        Intent congrats = started(quiz);
        // A quiz ended by its timer carries is_cancel, here with 0 correct answers.
        assertTrue(congrats.getBooleanExtra("is_cancel", false));
        assertEquals(0, congrats.getIntExtra("correct_answers", -1));

        // Whole-quiz timer of 65 s: under a minute the minutes go; when it runs out, no time is left to score.
        FlyyCustomQuizQuestionActivity overall = play(403, "Q4");
        // At 65 s the minute block reads 01m; 7 s later 58 s remain and the block is hidden.
        assertEquals("01m|", texts(overall.findViewById(R.id.llMinute)));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(View.GONE, overall.findViewById(R.id.llMinute).getVisibility());
        // Q4 is answered correctly before the 60 s idle lets the whole-quiz timer expire on Q5.
        overall.findViewById(R.id.llOptionB).performClick();
        overall.findViewById(R.id.btnNextQuestion).performClick();
        question(overall, "Q5");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Intent timeUp = started(overall);
        // With no time left the time score is 0, so the total is the 1000 of the single right
        // answer.
        assertEquals("0 1000", timeUp.getStringExtra("time_score") + " " + timeUp.getStringExtra("total_score"));
        timers.close();
    }

    @Test
    public void aQuizAlreadyPlayedIsRefused() throws Exception {
        // Submitting through the API first records a play of quiz 301 for user-1 on the server.
        FlyyAPIClient.getClient(app).create(FlyyAPIInterface.class).submitQuizScore(301, JsonParser.parseString("{\"answers\":[],\"time_spent\":5}").getAsJsonObject()).execute();
        FlyyCustomQuizQuestionActivity quiz = Robolectric.buildActivity(FlyyCustomQuizQuestionActivity.class,
                new Intent(app, FlyyCustomQuizQuestionActivity.class).putExtra("game_id", 301)).setup().get();
        // The question screen closes itself once the server reports the quiz as already played.
        TestBackend.waitFor(quiz::isFinishing);
        assertEquals("Quiz already played", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreWorkerRetriesWhileTheBackendIsDown() throws Exception {
        // The worker sends answers saved on the device, so they must be saved before it is
        // enqueued.
        FlyyUtility.saveQuizAnswerData(app, new FlyyAnswerData(List.of(new QuizResult(1, "B")), 30, null));
        // With the backend stopped, the worker's request fails.
        server.stop();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlyySubmitQuizScoreWorker.class)
                .setInputData(new androidx.work.Data.Builder().putInt("game_id", 301).build()).build();
        // A unique name lets work("retry") find exactly this request.
        WorkManager.getInstance(app).enqueueUniqueWork("retry", androidx.work.ExistingWorkPolicy.REPLACE, request);
        TestBackend.waitFor(() -> {
            try {
                // One finished attempt with the work back in ENQUEUED means the worker returned a
                // retry rather than a failure.
                return work("retry").getRunAttemptCount() == 1 && work("retry").getState() == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void historyRowsOpenTheFinishedQuizLeaderboardAndXpRowsShowScoreAndTimeAgo() throws Exception {
        // History comes straight from the API client, so the adapter gets the server's data
        // without the history screen.
        List<FlyyHistoryListData.TournamentData> history = FlyyAPIClient.getClient(app).create(FlyyAPIInterface.class).fetchQuizHistory().execute().body().getData();
        RecyclerView rows = PollsTest.shown(screen -> new AdapterQuizHistoryFlyy(screen, history));
        Activity host = (Activity) rows.getContext();
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.llHistory).performClick();
        // The first entry has no result yet, so clicking it only shows a toast.
        assertEquals("Result yet to be announced", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(rows.getChildAt(1)).contains("Movie night|"));
        rows.getChildAt(1).findViewById(R.id.llHistory).performClick();
        // The second, finished quiz opens the detail screen, which loads and shows that quiz's
        // leaderboard.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(FlyyHistroyDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(FlyyHistroyDetailActivity.class, detail).setup().get();
        TestBackend.waitFor(() -> texts(shown.findViewById(android.R.id.content)).equals("Movie night|#1  meera  2050\n#2  asha  1020|"));

        FlyyBonanzaScoreHistory[] xp = new Gson().fromJson("[{\"event_title\":\"Quiz won\",\"ref_num\":\"R-7\",\"score\":50,\"created_at\":\"\"}]", FlyyBonanzaScoreHistory[].class);
        rows.setAdapter(new AdapterXPHistoryFlyy(host, List.of(xp)));
        TestBackend.waitFor(() -> rows.getChildCount() == 1);
        // The row reads event title, reference number, time text and then the score prefixed with
        // +.
        assertEquals("Quiz won|R-7||+50|", texts(rows.getChildAt(0)));
    }
}
