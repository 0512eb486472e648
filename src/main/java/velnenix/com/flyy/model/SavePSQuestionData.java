/*
 * Builds one answer entry for the save request. Gson writes the JSON keys named in the
 * annotations.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer: the question, its chosen option and, for surveys, the option's score.
 */
public class SavePSQuestionData {
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("selected_option")
    private int selectedOption;
    /**
     * score is a boxed Integer so it can be null, and Gson by default leaves null fields out of
     * the JSON.
     */
    @SerializedName("score")
    private Integer score;

    /**
     * Answers built here carry no score, so no "score" key is sent for them.
     */
    public SavePSQuestionData(int questionId, int selectedOption) {
        this(questionId, selectedOption, null);
    }

    public SavePSQuestionData(int questionId, int selectedOption, Integer score) {
        this.questionId = questionId;
        this.selectedOption = selectedOption;
        this.score = score;
    }

    public int getSelectedOption() {
        return selectedOption;
    }
}
