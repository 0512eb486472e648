/*
 * Wraps a check-in reply for Gson: success and message give the outcome, and checkin_data is
 * parsed into FlyyAdvancedCheckinData.
 */
package velnenix.com.flyy.customview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyAdvancedCheckinResp {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no checkin_data key; nothing here ties this field to the success
     * flag.
     */
    @SerializedName("checkin_data")
    @Expose
    private FlyyAdvancedCheckinData checkinData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FlyyAdvancedCheckinData getCheckinData() {
        return checkinData;
    }

    public void setCheckinData(FlyyAdvancedCheckinData checkinData) {
        this.checkinData = checkinData;
    }
}
