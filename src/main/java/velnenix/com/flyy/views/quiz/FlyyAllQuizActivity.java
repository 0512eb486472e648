/*
 * Shows quiz banners in a horizontal strip above a vertical list of quizzes. fetchQuizzes starts
 * both requests; onCreate calls it once and onClicked calls it again to retry. The two requests
 * are independent: a banner failure is ignored, a list request that fails on the network shows the
 * no-internet panel, and an unsuccessful or empty list shows the no-data panel. The list adapter
 * can show that same panel by sending message 98979 to the static handler.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.quiz.AdapterAllQuizFlyy;
import velnenix.com.flyy.adapters.quiz.AdapterQuizBannersFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.quiz.FlyyGameListData;
import velnenix.com.flyy.model.quiz.FlyyQuizBanner;

/**
 * The quiz list with its banners. The list adapter sends message 98979 when its last quiz ends.
 */
public class FlyyAllQuizActivity extends AppCompatActivity {
    /**
     * Static so the list adapter can reach it; onCreate sets it before fetchQuizzes starts the
     * list request that may send to it.
     */
    public static Handler handler;
    private RecyclerView rvBanners, rvQuiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_all_quiz);
        rvBanners = findViewById(R.id.rv_quiz_banners);
        rvBanners.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvQuiz = findViewById(R.id.rv_all_quiz);
        rvQuiz.setLayoutManager(new LinearLayoutManager(this));
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 98979 is acted on; it shows the no-data panel.
                if (msg.what == 98979)
                    findViewById(R.id.ll_no_data_flyy).setVisibility(View.VISIBLE);
            }
        };
        fetchQuizzes();
    }

    private void fetchQuizzes() {
        // Hides the no-internet panel first, so a retry that fails again shows it once more and
        // one that succeeds leaves it hidden.
        findViewById(R.id.cl_no_internet_flyy).setVisibility(View.GONE);
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);
        // A failed or empty banner request leaves the banner strip without an adapter and does not
        // stop the quiz list.
        apiService.fetchQuizBanners().enqueue(new Callback<List<FlyyQuizBanner>>() {
            @Override
            public void onResponse(Call<List<FlyyQuizBanner>> call, Response<List<FlyyQuizBanner>> response) {
                if (response.isSuccessful() && response.body() != null)
                    rvBanners.setAdapter(new AdapterQuizBannersFlyy(FlyyAllQuizActivity.this, response.body()));
            }

            @Override
            public void onFailure(Call<List<FlyyQuizBanner>> call, Throwable t) {
            }
        });
        apiService.fetchQuizList().enqueue(new Callback<List<FlyyGameListData>>() {
            @Override
            public void onResponse(Call<List<FlyyGameListData>> call, Response<List<FlyyGameListData>> response) {
                // A non-2xx response, a null body and an empty list are all treated as no data.
                // They go through the handler, the same path the adapter uses.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty())
                    rvQuiz.setAdapter(new AdapterAllQuizFlyy(FlyyAllQuizActivity.this, response.body()));
                else
                    handler.sendEmptyMessage(98979);
            }

            @Override
            public void onFailure(Call<List<FlyyGameListData>> call, Throwable t) {
                // Only a network-level failure reaches here; HTTP errors take the no-data path
                // above.
                findViewById(R.id.cl_no_internet_flyy).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The settings view opens the system settings screen; any other view passed here re-runs both
     * requests.
     */
    public void onClicked(View v) {
        if (v.getId() == R.id.ll_settings_flyy)
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        else
            fetchQuizzes();
    }
}
