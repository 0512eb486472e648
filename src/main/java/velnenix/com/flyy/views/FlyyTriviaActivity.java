/*
 * Shows a trivia's title, subtitle and description from the intent extras; its start button opens
 * the survey screen with the same game id and closes this screen.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.R;
import velnenix.com.flyy.views.survey.FlyySurveyActivity;

/**
 * A trivia's title, subtitle and description; start opens its questions.
 */
public class FlyyTriviaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_trivia);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_sub_title)).setText(intent.getStringExtra("sub_title"));
        ((TextView) findViewById(R.id.tv_description)).setText(intent.getStringExtra("description"));
        // A missing game_id extra reads as 0 and is passed on unchanged.
        int gameId = intent.getIntExtra("game_id", 0);
        findViewById(R.id.tv_start).setOnClickListener(v -> {
            startActivity(new Intent(this, FlyySurveyActivity.class).putExtra("game_id", gameId));
            // Finishing here means going back from the survey skips this intro and returns to the
            // screen before it.
            finish();
        });
    }
}
