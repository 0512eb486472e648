/*
 * Builds a plain AppCompatActivity that shows a vertical LinearLayout with two RecyclerViews. The
 * upper list's data is fetched from the backend while the job runs, before its adapter is created.
 * The lower list gets two XP rows parsed by Gson from a JSON template whose created_at fields hold
 * times formatted with FlyyUtility.inputFormat. The job returns the activity so the host reports
 * its texts and PNG.
 */
package velnenix.sample;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import velnenix.com.flyy.adapters.quiz.AdapterQuizHistoryFlyy;
import velnenix.com.flyy.adapters.quiz.AdapterXPHistoryFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaScoreHistory;

/**
 * `run.sh quiz-history`: a host screen with the user's quiz history from the backend
 * (AdapterQuizHistoryFlyy) over two XP rows earned 5 and 90 minutes ago (AdapterXPHistoryFlyy).
 */
public class QuizHistoryJob implements Jobs.Job {
    @Override
    public Activity run(Application app, Map<String, String> args) throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView history = new RecyclerView(host), xp = new RecyclerView(host);
        history.setLayoutManager(new LinearLayoutManager(host));
        xp.setLayoutManager(new LinearLayoutManager(host));
        // The fetch finishes before the adapter is built, so the job blocks until the backend
        // answers.
        history.setAdapter(new AdapterQuizHistoryFlyy(host, FlyyAPIClient.getClient(app).create(FlyyAPIInterface.class).fetchQuizHistory().execute().body().getData()));
        // The two %s slots are filled in order at the format call below: the 50-point row with now
        // minus 300000 ms (5 minutes), the 10-point row with now minus 5400000 ms (90 minutes).
        String xpJson = "[{\"event_title\":\"Quiz won\",\"ref_num\":\"R-7\",\"score\":50,\"created_at\":\"%s\"},"
                + "{\"event_title\":\"Daily check-in\",\"ref_num\":\"R-8\",\"score\":10,\"created_at\":\"%s\"}]";
        // Both offsets use this one instant, so the rows stay exactly 85 minutes apart.
        long now = System.currentTimeMillis();
        xp.setAdapter(new AdapterXPHistoryFlyy(host, Arrays.asList(new Gson().fromJson(String.format(xpJson,
                FlyyUtility.inputFormat.format(new Date(now - 300_000)), FlyyUtility.inputFormat.format(new Date(now - 5_400_000))), FlyyBonanzaScoreHistory[].class))));
        // The history list is added first, so it sits above the XP list.
        layout.addView(history);
        layout.addView(xp);
        host.setContentView(layout);
        return host;
    }
}
