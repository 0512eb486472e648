/*
 * Read-only pair of int offer counts with no setters, so values arrive only through Gson's
 * reflective filling and read 0 when a key is missing.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOffersCount {

    @Expose
    @SerializedName("live_offers_count")
    private int liveOffersCount;

    @Expose
    @SerializedName("participated_offers_count")
    private int participatedOffersCount;

    public int getLiveOffersCount() {
        return liveOffersCount;
    }

    public int getParticipatedOffersCount() {
        return participatedOffersCount;
    }
}
