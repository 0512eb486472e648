package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day of a check-in offer: its day number and, when it has a reward, the most it can pay.
 */
public class FlyyOfferMilestones {
    @SerializedName("value")
    int value;

    @SerializedName("has_reward")
    boolean hasReward;

    @SerializedName("max_price")
    int maxPrice;

    public int getValue() {
        return value;
    }

    public boolean isHasReward() {
        return hasReward;
    }

    public int getMaxPrice() {
        return maxPrice;
    }
}
