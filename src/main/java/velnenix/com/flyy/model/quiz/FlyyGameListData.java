/*
 * Holds one quiz of the quiz list, filled by Gson. There is no @SerializedName here, so each
 * snake_case field name is itself the JSON key, and renaming a field silently stops it being read.
 * Missing keys leave ids at 0, flags false and Strings null.
 */
package velnenix.com.flyy.model.quiz;

/**
 * One quiz of the quiz list.
 */
public class FlyyGameListData {
    private int id;
    private String name;
    /**
     * The prize is a display String, not a number.
     */
    private String prize;
    private String banner_url;
    private String currency_icon;
    private boolean show_quiz_details;
    private String button_text;
    private String button_icon;
    private boolean show_rewards;
    /**
     * The getter for this field is isIs_live because it follows the field name.
     */
    private boolean is_live;
    private String starts_at;
    private String ends_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrize() {
        return prize;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getCurrency_icon() {
        return currency_icon;
    }

    public boolean isShowQuizDetails() {
        return show_quiz_details;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_icon() {
        return button_icon;
    }

    public boolean getShowRewards() {
        return show_rewards;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }
}
