package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A finished quiz's answers, the seconds left on its timer and the reference it was started with.
 */
public class FlyyAnswerData {
    private List<QuizResult> answers;
    @SerializedName("time_spent")
    private int timeSpent;
    private String ref;

    public FlyyAnswerData(List<QuizResult> answers, int timeSpent, String ref) {
        this.answers = answers;
        this.timeSpent = timeSpent;
        this.ref = ref;
    }
}
