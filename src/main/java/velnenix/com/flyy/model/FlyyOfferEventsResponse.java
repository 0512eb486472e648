/*
 * One offer event decoded from JSON: a String id and name, a reward_referee flag, and minimum and
 * maximum reward amounts for referrer and referee.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferEventsResponse {

    @SerializedName("name")
    String name;

    @SerializedName("reward_referee")
    boolean rewardReferee;

    /**
     * A String here, while FlyyOfferReferAndEarnResponse, which holds a list of these events,
     * keeps its own id as an int.
     */
    @SerializedName("id")
    String id;

    /**
     * The four min and max ints are decoded independently; no ordering between a min and its max
     * is enforced, and absent keys read as 0.
     */
    @SerializedName("max_reward_referrer")
    int maxRewardReferrer;

    @SerializedName("min_reward_referrer")
    int minRewardReferrer;

    @SerializedName("max_reward_referee")
    int maxRewardReferee;

    @SerializedName("min_reward_referee")
    int minRewardReferee;

    public String getId() {
        return id;
    }

    public int getMaxRewardReferee() {
        return maxRewardReferee;
    }

    public int getMaxRewardReferrer() {
        return maxRewardReferrer;
    }

    public int getMinRewardReferee() {
        return minRewardReferee;
    }

    public int getMinRewardReferrer() {
        return minRewardReferrer;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses a get prefix for a boolean where other models use is; a missing reward_referee key
     * reads false.
     */
    public boolean getRewardReferee() {
        return rewardReferee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxRewardReferee(int maxRewardReferee) {
        this.maxRewardReferee = maxRewardReferee;
    }

    public void setMaxRewardReferrer(int maxRewardReferrer) {
        this.maxRewardReferrer = maxRewardReferrer;
    }

    public void setMinRewardReferee(int minRewardReferee) {
        this.minRewardReferee = minRewardReferee;
    }

    public void setMinRewardReferrer(int minRewardReferrer) {
        this.minRewardReferrer = minRewardReferrer;
    }

    public void setName(String name) { this.name = name; }

    public void setRewardReferee(boolean rewardReferee) {
        this.rewardReferee = rewardReferee;
    }
}
