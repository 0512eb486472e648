/*
 * Prize tab of a quiz. It parses the quiz data from the JSON string argument "response", passes
 * the title to the host, lists the prizes by rank and sets the host's play button. The button's
 * state comes from the "is_live" and "start_in" arguments. All the callbacks run synchronously
 * inside onCreateView.
 */
package velnenix.com.flyy.views.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.text.ParseException;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;

/**
 * The prize tab: the quiz's prizes by rank. It sets the screen's title and its play button: enabled
 * while the quiz is live, else showing when it starts.
 */
public class FlyyPrizeFragment extends Fragment {
    /**
     * The host implements these interfaces; FlyyQuizLeaderBoardActivity implements all three.
     */
    public interface CallPlayQuizButton {
        void callPlayQuizButton();
    }

    public interface UpdatePlayQuizButtonState {
        void updatePlayQuizButtonState(boolean enabled, String text);
    }

    public interface UpdateTitle {
        void updateTitle(String title);
    }

    private final UpdatePlayQuizButtonState updatePlayQuizButtonState;
    private final UpdateTitle updateTitle;

    /**
     * Keeps the button-state and title callbacks, which onCreateView calls each time the view is
     * created.
     */
    public FlyyPrizeFragment(CallPlayQuizButton callPlayQuizButton, UpdatePlayQuizButtonState updatePlayQuizButtonState, UpdateTitle updateTitle) {
        this.updatePlayQuizButtonState = updatePlayQuizButtonState;
        this.updateTitle = updateTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flyy_prize, container, false);
        // The "response" argument must be JSON that Gson can map onto FlyyQuizGameData.
        FlyyQuizGameData data = new Gson().fromJson(getArguments().getString("response"), FlyyQuizGameData.class);
        updateTitle.updateTitle(data.getTitle());
        StringBuilder prizes = new StringBuilder();
        // One line per prize in list order; for example rank 1 with prize "500" gives "Rank 1:
        // 500".
        for (FlyyQuizGameData.Prize prize : data.getPrizes())
            prizes.append("Rank ").append(prize.getRank()).append(": ").append(prize.getPrize()).append('\n');
        ((TextView) view.findViewById(R.id.tv_prizes)).setText(prizes.toString().trim());
        if (getArguments().getBoolean("is_live")) {
            // Live quizzes enable the button with "Play Now".
            updatePlayQuizButtonState.updatePlayQuizButtonState(true, "Play Now");
        } else {
            try {
                // Milliseconds from now until the start parsed with FlyyUtility.inputFormat; a
                // start two hours away gives 7,200,000. The result is negative once the start has
                // passed.
                long startsIn = FlyyUtility.inputFormat.parse(getArguments().getString("start_in")).getTime() - System.currentTimeMillis();
                updatePlayQuizButtonState.updatePlayQuizButtonState(false, "Starts in: " + FlyyUtility.getDateTimeDifference(startsIn));
            } catch (ParseException e) {
                // A start time that cannot be parsed leaves the button disabled with "Not live".
                updatePlayQuizButtonState.updatePlayQuizButtonState(false, "Not live");
            }
        }
        return view;
    }
}
