/*
 * Shows a finished quiz's title from the game_title extra and places the leaderboard fragment
 * below it. The fragment receives all of this activity's extras as its arguments, which gives it
 * game_id.
 */
package velnenix.com.flyy.views.quiz;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import velnenix.com.flyy.R;

/**
 * A finished quiz of the history: its title over its leaderboard.
 */
public class FlyyHistroyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_histroy_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("game_title"));
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new FlyyLeaderboardFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_leaderboard_flyy, fragment).commit();
        }
    }
}
