/*
 * Top-level offers reply: a message, a primitive success flag that reads false when missing, and a
 * list of FlyyOffersReferAndEarnResponse wrappers, each pairing a name with its offer.
 */
package velnenix.com.flyy.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOfferResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @SerializedName("success")
    boolean success;

    @SerializedName("offers")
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
