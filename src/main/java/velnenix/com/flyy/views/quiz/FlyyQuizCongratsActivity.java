/*
 * Shows the end of a quiz from the intent extras: a title chosen by is_cancel, the score summary,
 * and the final-screen titles and descriptions. The done button only closes the screen.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.quiz.FlyyQuizFinalScreenData;

/**
 * The end of a quiz: the scores the question screen hands over and its final-screen texts.
 */
public class FlyyQuizCongratsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_quiz_congrats);
        // Missing counts default to 0, and missing score strings print as "null" through %s; for
        // example 7 of 10 correct gives "Correct answers: 7/10".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getBooleanExtra("is_cancel", false) ? "Time's up!" : "Congratulations!");
        ((TextView) findViewById(R.id.tv_score_flyy)).setText(String.format("Correct answers: %d/%d\nQuestion score: %s\nTime score: %s\nTotal score: %s",
                intent.getIntExtra("correct_answers", 0), intent.getIntExtra("total_questions", 0), intent.getStringExtra("question_score"),
                intent.getStringExtra("time_score"), intent.getStringExtra("total_score")));
        StringBuilder text = new StringBuilder();
        // screen_data is optional; each entry adds its title and its description on separate
        // lines, and trim drops the final newline.
        ArrayList<FlyyQuizFinalScreenData> screenData = intent.getParcelableArrayListExtra("screen_data");
        if (screenData != null)
            for (FlyyQuizFinalScreenData data : screenData)
                text.append(data.getTitle()).append('\n').append(data.getDescription()).append('\n');
        ((TextView) findViewById(R.id.tv_final_screen_flyy)).setText(text.toString().trim());
        findViewById(R.id.tv_done_flyy).setOnClickListener(v -> finish());
    }
}
