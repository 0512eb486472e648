/*
 * Holds one poll, survey or trivia entry as Gson reads it from the list response. Each private
 * field takes its value from the JSON key named in its @SerializedName annotation. There are no
 * setters, so nothing but deserialization fills the fields. If a key is missing, the field keeps
 * its Java default: 0 for id, false for showRewards and null for every String.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/**
 * One poll, survey or trivia of the list (an element of "polls", "surveys" or "trivias").
 */
public class FlyyPollsListData {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("poll_survey_type")
    private String pollSurveyType;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("description")
    private String description;
    /**
     * The reward is kept as the raw server String, so the client does no arithmetic on it.
     */
    @SerializedName("max_reward")
    private String maxReward;
    @SerializedName("banner_url")
    private String bannerUrl;
    @SerializedName("currency_icon_url")
    private String currencyIconUrl;
    @SerializedName("show_rewards")
    private boolean showRewards;
    /**
     * Both times stay as unparsed Strings; any date handling happens wherever they are shown.
     */
    @SerializedName("starts_at")
    private String startsAt;
    @SerializedName("ends_at")
    private String endsAt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPollSurveyType() {
        return pollSurveyType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getMaxReward() {
        return maxReward;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    /**
     * This getter uses the "get" prefix rather than "is", even though it returns a boolean.
     */
    public boolean getShowRewards() {
        return showRewards;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }
}
