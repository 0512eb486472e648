/*
 * Gson model for one leaderboard in the history list. It carries the leaderboard's own facts and
 * the requesting user's result in it. The adapter reads the title, the start and end times, the
 * live flag and the user's result, and passes the id and title to the detail screen.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyLeaderBoardHistoryData {

    /**
     * Kept as raw strings. The adapter gives them, together with startsAt, to
     * FlyyUtility.getFormattedDateTime for display.
     */
    @SerializedName("ends_at")
    @Expose
    private String endsAt;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("interval")
    @Expose
    private String interval;

    /**
     * Decides between the LIVE badge and the Ended badge in the adapter.
     */
    @SerializedName("is_live")
    @Expose
    private boolean isLive;

    @SerializedName("prize_type")
    @Expose
    private String prizeType;

    @SerializedName("starts_at")
    @Expose
    private String startsAt;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("total_members")
    @Expose
    private int totalMembers;

    /**
     * Reuses the detail model's entry type, so the prize arrives as a string here. The field is
     * null when "user_score_data" is missing.
     */
    @SerializedName("user_score_data")
    @Expose
    FlyyLeaderBoardHistoryDetailsData.LeaderBoardEntry userScoreData;

    public String getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    /**
     * Sent to the detail screen as the "game_id" extra.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(int totalMembers) {
        this.totalMembers = totalMembers;
    }

    public FlyyLeaderBoardHistoryDetailsData.LeaderBoardEntry getUserScoreData() {
        return userScoreData;
    }

    public void setUserScoreData(FlyyLeaderBoardHistoryDetailsData.LeaderBoardEntry userScoreData) {
        this.userScoreData = userScoreData;
    }
}
