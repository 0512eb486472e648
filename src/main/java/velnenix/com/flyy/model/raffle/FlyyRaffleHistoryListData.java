/*
 * Holds one page of raffle history as Gson reads it. success, message and data fill the three
 * fields.
 */
package velnenix.com.flyy.model.raffle;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for one page of raffle history.
 */
public class FlyyRaffleHistoryListData {

    /**
     * success is a primitive, so a missing key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * This list is null, not empty, when "data" is absent.
     */
    @SerializedName("data")
    private List<HistoryData> historyDataList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<HistoryData> getHistoryDataList() {
        return historyDataList;
    }

    /**
     * One raffle; ld_date is its lucky-draw date, "yyyy-MM-dd..." in UTC.
     */
    public static class HistoryData {
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("ld_date")
        private String ldDate;
        /**
         * The JSON key is_live maps to isLive, which the getter isLive returns.
         */
        @SerializedName("is_live")
        private boolean isLive;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLdDate() {
            return ldDate;
        }

        public boolean isLive() {
            return isLive;
        }
    }
}
