package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.SerializedName;

/**
 * One prize of a raffle: the ranks it goes to ("1st", "2nd - 5th") and its value.
 */
public class FlyyRafflePrize {

    @SerializedName("rank_text")
    private String rankText;

    @SerializedName("prize")
    private String prize;

    public String getRankText() {
        return rankText;
    }

    public String getPrize() {
        return prize;
    }
}
