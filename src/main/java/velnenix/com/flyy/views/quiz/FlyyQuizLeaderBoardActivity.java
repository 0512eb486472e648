/*
 * Hosts a single quiz: the banner from the extras, the prize and leaderboard tabs, and the play
 * button. The tabs are built only after the quiz data arrives. This activity implements the prize
 * fragment's callbacks, so the prize tab sets the title and the button's state and text. A static
 * handler finishes the screen on message 121232. Play opens the question screen with the game id
 * and banner.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;

/**
 * A quiz's screen: its banner, the prize and leaderboard tabs, and the play button. The question
 * screen sends message 121232 when the player leaves the quiz, which closes this screen too.
 */
public class FlyyQuizLeaderBoardActivity extends AppCompatActivity implements FlyyPrizeFragment.CallPlayQuizButton,
        FlyyPrizeFragment.UpdatePlayQuizButtonState, FlyyPrizeFragment.UpdateTitle {
    /**
     * Static so the question screen can reach it; set in onCreate.
     */
    public static Handler handler;
    private int gameId;
    private String banner;
    private TextView tvTitle, tvPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_quiz_leader_board);
        // Extras are read once here; isLive, startIn and endIn go into the pager adapter when the
        // data arrives.
        gameId = getIntent().getIntExtra("game_id", 0);
        banner = getIntent().getStringExtra("banner");
        final boolean isLive = getIntent().getBooleanExtra("is_live", false);
        final String startIn = getIntent().getStringExtra("start_in");
        final String endIn = getIntent().getStringExtra("end_in");
        tvTitle = findViewById(R.id.tv_title);
        tvPlay = findViewById(R.id.tv_play_quiz);
        // The listener is attached up front; the prize tab later sets whether the button is
        // enabled.
        tvPlay.setOnClickListener(v -> callPlayQuizButton());
        FlyyUtility.setGlide(this, banner, findViewById(R.id.iv_quiz_banner));
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 121232 is acted on, closing this screen.
                if (msg.what == 121232)
                    finish();
            }
        };
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class);
        apiService.fetchQuizGameData(gameId).enqueue(new Callback<FlyyQuizGameData>() {
            @Override
            public void onResponse(Call<FlyyQuizGameData> call, Response<FlyyQuizGameData> response) {
                // Skips building the tabs if the screen is already closing, for example when the
                // handler finished it first. Unsuccessful answers leave the screen without tabs.
                if (!response.isSuccessful() || response.body() == null || isFinishing())
                    return;
                ViewPager viewPager = findViewById(R.id.view_pager_flyy);
                // The adapter receives the fetched game data along with the extras read in
                // onCreate, and this activity for its callbacks.
                viewPager.setAdapter(new FlyyQuizViewPagerAdapter(getSupportFragmentManager(), gameId, isLive,
                        FlyyQuizLeaderBoardActivity.this, false, startIn, endIn, FlyyQuizLeaderBoardActivity.this,
                        FlyyQuizLeaderBoardActivity.this, response.body()));
                ((TabLayout) findViewById(R.id.tab_layout_flyy)).setupWithViewPager(viewPager);
            }

            @Override
            public void onFailure(Call<FlyyQuizGameData> call, Throwable t) {
                FlyyUtility.showToast(FlyyQuizLeaderBoardActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void callPlayQuizButton() {
        // The question screen gets the game id and the banner URL, the banner under the key
        // quiz_banner_url.
        Intent intent = new Intent(this, FlyyCustomQuizQuestionActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("quiz_banner_url", banner);
        startActivity(intent);
    }

    @Override
    public void updatePlayQuizButtonState(boolean enabled, String text) {
        tvPlay.setEnabled(enabled);
        // A disabled button is dimmed to half opacity as well as being unclickable.
        tvPlay.setAlpha(enabled ? 1f : 0.5f);
        tvPlay.setText(text);
    }

    @Override
    public void updateTitle(String title) {
        tvTitle.setText(title);
    }
}
