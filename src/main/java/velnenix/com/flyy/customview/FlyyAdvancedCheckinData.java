/*
 * Holds the check-in payload parsed by Gson: each field is filled from the JSON key named in its
 * SerializedName, and the getters and setters only read and write those fields. Expose marks every
 * field for inclusion when Gson is built to skip unannotated fields. Keys missing from the JSON
 * leave booleans false, ints 0 and objects null.
 */
package velnenix.com.flyy.customview;

import java.util.List;

import velnenix.com.flyy.model.FlyyOfferMilestones;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyAdvancedCheckinData {
    @SerializedName("checked_in")
    @Expose
    private boolean checkedIn;
    @SerializedName("currency_icon_url")
    @Expose
    private String currencyIconUrl;
    @SerializedName("deeplink")
    @Expose
    private String deeplink;

    /**
     * events_done and total_events are separate numbers from the JSON; nothing here checks that
     * one is no larger than the other.
     */
    @SerializedName("events_done")
    @Expose
    private int eventsDone;
    @SerializedName("streak")
    @Expose
    private int streak;
    /**
     * Parsed as an int, so a JSON number with a fractional part makes Gson fail instead of
     * rounding.
     */
    @SerializedName("todays_reward")
    @Expose
    private int todaysReward;
    @SerializedName("total_events")
    @Expose
    private int totalEvents;
    @SerializedName("total_streak")
    @Expose
    private int totalStreak;
    /**
     * Starts null and stays null when the JSON has no milestones key, so anyone reading it must
     * handle null.
     */
    @SerializedName("milestones")
    @Expose
    private List<FlyyOfferMilestones> milestones = null;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("streak_broken")
    @Expose
    private boolean streak_broken;

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isStreak_broken() {
        return streak_broken;
    }

    public void setStreak_broken(boolean streak_broken) {
        this.streak_broken = streak_broken;
    }

    public int getEventsDone() {
        return eventsDone;
    }

    public void setEventsDone(int eventsDone) {
        this.eventsDone = eventsDone;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public int getTodaysReward() {
        return todaysReward;
    }

    public void setTodaysReward(int todaysReward) {
        this.todaysReward = todaysReward;
    }

    public int getTotalEvents() {
        return totalEvents;
    }

    public void setTotalEvents(int totalEvents) {
        this.totalEvents = totalEvents;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }

    public List<FlyyOfferMilestones> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<FlyyOfferMilestones> milestones) {
        this.milestones = milestones;
    }
}
