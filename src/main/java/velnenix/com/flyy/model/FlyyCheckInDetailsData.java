package velnenix.com.flyy.model;

import ub.c_2;

/**
 * success is a primitive, so it reads false when unset, while the offer may be null.
 */
public class FlyyCheckInDetailsData {

    @c_2("success")
    boolean success;

    @c_2("checkin_offer")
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
