package velnenix.com.flyy.model;

import java.util.List;

import ub.a_2;
import ub.c_2;

/**
 * Wraps the list of named offers. getOffers may return null, and success reads false when unset.
 */
public class FlyyOfferResponse {

    @a_2
    @c_2("message")
    private String message;

    @c_2("success")
    boolean success;

    @c_2("offers")
    List<FlyyOffersReferAndEarnResponse> offers;


    public String getMessage() {
        return message;
    }

    public List<FlyyOffersReferAndEarnResponse> getOffers() {
        return offers;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffers(List<FlyyOffersReferAndEarnResponse> offers) {
        this.offers = offers;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
