/*
 * Wraps a check-in reply: a primitive success flag that reads false when its key is missing, and
 * the checkin_offer object decoded as FlyyOffers, which stays null then.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyCheckInDetailsData {

    @SerializedName("success")
    boolean success;

    @SerializedName("checkin_offer")
    FlyyOffers flyyOffers;

    public FlyyOffers getFlyyOffers() {
        return flyyOffers;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFlyyOffers(FlyyOffers flyyOffers) {
        this.flyyOffers = flyyOffers;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
