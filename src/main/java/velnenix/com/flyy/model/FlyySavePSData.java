package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of savePSQuestion: the chosen option of each answered question.
 */
public class FlyySavePSData {
    @SerializedName("responses")
    private List<SavePSQuestionData> responses;

    public FlyySavePSData(List<SavePSQuestionData> responses) {
        this.responses = responses;
    }
}
