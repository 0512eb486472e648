/*
 * Gson model for one page of leaderboard history returned by the history request: the entries
 * found under "data", the server's "success" flag and the page count from "total_pages".
 */
package velnenix.com.flyy.views.leaderboardhistory;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyLeaderBoardHistory {

    /**
     * Stays null when the response has no "data" key. On page 1 the activity passes this list to
     * the adapter as it is, and on later pages it appends this list to the adapter's list.
     */
    @SerializedName("data")
    @Expose
    private List<FlyyLeaderBoardHistoryData> flyyLeaderBoardHistoryData = null;

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("total_pages")
    @Expose
    private int total_pages;

    public List<FlyyLeaderBoardHistoryData> getFlyyLeaderBoardHistoryData() {
        return flyyLeaderBoardHistoryData;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFlyyLeaderBoardHistoryData(List<FlyyLeaderBoardHistoryData> flyyLeaderBoardHistoryData) {
        this.flyyLeaderBoardHistoryData = flyyLeaderBoardHistoryData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }
}
