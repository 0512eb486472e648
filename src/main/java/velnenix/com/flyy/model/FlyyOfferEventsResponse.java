package velnenix.com.flyy.model;

import ub.c_2;

/**
 * One offer event with minimum and maximum rewards for referrer and referee. Nothing keeps each
 * minimum at or below its maximum, and unset amounts read 0.
 */
public class FlyyOfferEventsResponse {

    @c_2("name")
    String name;

    @c_2("reward_referee")
    boolean rewardReferee;

    /**
     * This id is a String, while the enclosing offer's id is an int.
     */
    @c_2("id")
    String id;

    @c_2("max_reward_referrer")
    int maxRewardReferrer;

    @c_2("min_reward_referrer")
    int minRewardReferrer;

    @c_2("max_reward_referee")
    int maxRewardReferee;

    @c_2("min_reward_referee")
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
     * Uses a get prefix for a boolean, unlike the is accessors in the other models.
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
