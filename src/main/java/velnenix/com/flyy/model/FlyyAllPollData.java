/*
 * Holds one decoded poll listing: a success flag, a message, and three lists of FlyyPollsListData
 * read from the JSON keys trivias, surveys and polls. Gson fills the fields by their serialized
 * names, and the three list getters keep callers from seeing null when a key is absent.
 */
package velnenix.com.flyy.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyAllPollData {
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("trivias")
    private List<FlyyPollsListData> flyyTriviaListData;

    @Expose
    @SerializedName("surveys")
    private List<FlyyPollsListData> flyySurveyListData;

    @Expose
    @SerializedName("polls")
    private List<FlyyPollsListData> flyyPollsListData;



    public String getMessage() {
        return message;
    }

    /**
     * When the polls key was missing or set to null, this returns a new empty ArrayList on each
     * call, so items added to that result are not kept here; use setPolls to store a list.
     */
    public List<FlyyPollsListData> getPolls() {
        return flyyPollsListData != null ? flyyPollsListData : new ArrayList<>();
    }

    /**
     * Boxed and never defaulted, so it is null when the success key is missing; unboxing it
     * straight into a boolean would throw NullPointerException.
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * Same null fallback as getPolls, for the surveys key.
     */
    public List<FlyyPollsListData> getSurveys() {
        return flyySurveyListData != null ? flyySurveyListData : new ArrayList<>();
    }

    /**
     * Same null fallback as getPolls, for the trivias key.
     */
    public List<FlyyPollsListData> getTrivias() {
        return flyyTriviaListData != null ? flyyTriviaListData : new ArrayList<>();
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setPolls(List<FlyyPollsListData> flyyPollsListData) {
        this.flyyPollsListData = flyyPollsListData;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setSurveys(List<FlyyPollsListData> flyySurveyListData) {
        this.flyySurveyListData = flyySurveyListData;
    }

    public void setTrivias(List<FlyyPollsListData> flyyTriviaListData) {
        this.flyyTriviaListData = flyyTriviaListData;
    }
}
