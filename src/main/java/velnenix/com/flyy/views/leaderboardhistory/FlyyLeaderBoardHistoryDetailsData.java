/*
 * Gson model for the detail response of one past leaderboard: a success flag and a data object.
 * That object holds the leaderboard's header facts, the requesting user's own standing and a
 * ranked list of entries. LeaderBoardEntry is also used by the history list model as each row's
 * user score. UserData and LeaderBoardEntry both carry rank, score and prize, but UserData keeps
 * the prize as an int and LeaderBoardEntry keeps it as a string.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyLeaderBoardHistoryDetailsData {

    /**
     * Null when the response has no "data" key.
     */
    @SerializedName("data")
    @Expose
    LeaderBoardInfo flyyLHDData;

    @SerializedName("success")
    @Expose
    private boolean success;

    public LeaderBoardInfo getFlyyLHDData() {
        return flyyLHDData;
    }

    public void setFlyyLHDData(LeaderBoardInfo leaderBoardInfo) {
        this.flyyLHDData = leaderBoardInfo;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The requesting user's own row, with the prize held as an int.
     */
    class UserData {
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("score")
        @Expose
        private int score;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("prize")
        @Expose
        private int prize;

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public String getUserName() {
            return userName;
        }

        public int getPrize() {
            return prize;
        }
    }

    /**
     * Header facts for one leaderboard plus one list of ranked entries. Outside this class, only
     * the entries, the banner URL and the user's own data can be read through getters.
     */
    class LeaderBoardInfo {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("banner_url")
        @Expose
        private String bannerUrl;
        @SerializedName("is_live")
        @Expose
        private boolean isLive;
        @SerializedName("interval")
        @Expose
        private String interval;
        @SerializedName("prize_type")
        @Expose
        private String prizeType;
        @SerializedName("total_members")
        @Expose
        private int totalMembers;
        /**
         * Number of pages the ranked list spans.
         */
        @SerializedName("total_pages")
        @Expose
        private int totalPages;
        @SerializedName("user_data")
        @Expose
        private UserData userData;
        /**
         * Ranked entries in the order the server sends them.
         */
        @SerializedName("leaderboard")
        @Expose
        private ArrayList<LeaderBoardEntry> leaderboard;

        public ArrayList<LeaderBoardEntry> getLeaderboard() {
            return leaderboard;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public UserData getUserData() {
            return userData;
        }
    }

    /**
     * One ranked row. The history list model also uses it for the user's own score on each
     * leaderboard.
     */
    class LeaderBoardEntry {
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("score")
        @Expose
        private int score;
        /**
         * Held as a string, so String.valueOf in the adapter shows it exactly as sent.
         */
        @SerializedName("prize")
        @Expose
        private String prize;
        @SerializedName("user_id")
        @Expose
        private int userId;

        public String getPrize() {
            return prize;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public String getUserName() {
            return userName;
        }
    }
}
