/*
 * Holds the player's quiz history as Gson reads it. The top-level "data" array fills the list, and
 * each element becomes a TournamentData.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The player's quiz history.
 */
public class FlyyHistoryListData {
    /**
     * This list is null, not empty, when the response has no "data" key.
     */
    private List<TournamentData> data;

    public List<TournamentData> getData() {
        return data;
    }

    /**
     * This class mixes both mapping styles. id, title, message and created_at are read from keys
     * matching their field names. live, startTime and endTime are read from the annotated keys
     * instead. All the times stay unparsed Strings.
     */
    public static class TournamentData {
        private int id;
        private String title;
        private String message;
        private String created_at;
        @SerializedName("is_live")
        private boolean live;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getCreated_at() {
            return created_at;
        }

        public boolean isLive() {
            return live;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
