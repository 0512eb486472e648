/*
 * Holds a quiz's question-list response. Fields without annotations are read from keys matching
 * their names, while endsAt and finalScreenData use their annotated keys.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A quiz's questions, its timer and its answer key (Base64 of the AnswerData JSON array).
 */
public class FlyyQuestionListData {
    /**
     * success is a boxed Boolean, so it is null when the key is missing, and unboxing it would
     * then throw.
     */
    private Boolean success;
    private String message;
    private List<FlyyQuestionData> questions;
    /**
     * Both timer fields are ints that default to 0 when absent. The code shown here gives them no
     * further meaning.
     */
    private int timer_type;
    private int quiz_timer;
    private String key;
    @SerializedName("ends_at")
    private String endsAt;
    @SerializedName("final_screen_data")
    private List<FlyyQuizFinalScreenData> finalScreenData;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyQuestionData> getQuestions() {
        return questions;
    }

    public int getTimer_type() {
        return timer_type;
    }

    public int getQuiz_timer() {
        return quiz_timer;
    }

    public String getKey() {
        return key;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public List<FlyyQuizFinalScreenData> getFinalScreenData() {
        return finalScreenData;
    }
}
