package velnenix.com.flyy.model.bonanza;

import com.google.gson.annotations.SerializedName;

/**
 * One score the player earned in a bonanza: the event, its reference number, the score and when.
 */
public class FlyyBonanzaScoreHistory {
    @SerializedName("event_title")
    private String eventTitle;
    @SerializedName("ref_num")
    private String refNum;
    private int score;
    @SerializedName("created_at")
    private String createdAt;

    public String getEventTitle() {
        return eventTitle;
    }

    public String getRefNum() {
        return refNum;
    }

    public int getScore() {
        return score;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
