/*
 * Shows one past leaderboard from a backend request keyed by the game_id extra; the title comes
 * straight from the game_title extra before the request is made. On success it loads the banner,
 * writes the user's summary line when user data is present, and appends one TextView per
 * leaderboard entry to a LinearLayout. A missing body or a false success flag goes through
 * onFailure, so every failure shows the same generic toast.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyBaseActivity;

/**
 * One past leaderboard (extras game_id, game_title): its banner, the user's own rank, score and
 * prize, then one line per leaderboard entry.
 */
public class FlyyLeaderboardHistoryDetailActivity extends FlyyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_history_detail);
        ((TextView) findViewById(R.id.tv_flyy_detail_title)).setText(getIntent().getStringExtra("game_title"));
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class)
                .getLeaderBoardHistoryDetails(getIntent().getIntExtra("game_id", 0))
                .enqueue(new Callback<FlyyLeaderBoardHistoryDetailsData>() {
                    @Override
                    public void onResponse(Call<FlyyLeaderBoardHistoryDetailsData> call, Response<FlyyLeaderBoardHistoryDetailsData> response) {
                        // Calls onFailure directly so a refused answer and a network error end in
                        // one toast; the new Exception carries nothing and is not read there.
                        if (response.body() == null || !response.body().getSuccess()) {
                            onFailure(call, new Exception());
                            return;
                        }
                        FlyyLeaderBoardHistoryDetailsData.LeaderBoardInfo info = response.body().getFlyyLHDData();
                        // FlyyUtility.setGlide loads the banner URL into the banner image view.
                        FlyyUtility.setGlide(FlyyLeaderboardHistoryDetailActivity.this, info.getBannerUrl(), findViewById(R.id.iv_flyy_detail_banner));
                        FlyyLeaderBoardHistoryDetailsData.UserData user = info.getUserData();
                        // Without user data the info view keeps whatever text its layout gives it.
                        if (user != null)
                            ((TextView) findViewById(R.id.tv_flyy_detail_info)).setText(String.format(Locale.ENGLISH,
                                    "Your rank: %d   Score: %d   Prize: %d", user.getRank(), user.getScore(), user.getPrize()));
                        LinearLayout rows = findViewById(R.id.ll_flyy_detail);
                        // Rows are only appended, one per entry, in the order the server sends
                        // them; the container is not cleared first.
                        for (FlyyLeaderBoardHistoryDetailsData.LeaderBoardEntry entry : info.getLeaderboard()) {
                            TextView row = new TextView(FlyyLeaderboardHistoryDetailActivity.this);
                            // setPadding takes raw pixels, so this is 8 px above and below, not
                            // density-scaled.
                            row.setPadding(0, 8, 0, 8);
                            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                            // For example rank 2, name "player1", score 340 and prize "100" give
                            // "#2   player1   340   100".
                            row.setText(String.format(Locale.ENGLISH, "#%d   %s   %d   %s",
                                    entry.getRank(), entry.getUserName(), entry.getScore(), entry.getPrize()));
                            rows.addView(row);
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyLeaderBoardHistoryDetailsData> call, Throwable t) {
                        FlyyUtility.showToast(FlyyLeaderboardHistoryDetailActivity.this, getString(R.string.something_went_wrong_try_again_flyy));
                    }
                });
    }
}
