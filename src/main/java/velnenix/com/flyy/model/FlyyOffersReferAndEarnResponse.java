/*
 * Pairs a name with one FlyyOfferReferAndEarnResponse and is the element type of
 * FlyyOfferResponse's offers list; either field is null when its key is absent.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOffersReferAndEarnResponse {

    @SerializedName("name")
    String  name;

    public String getName() {
        return name;
    }

    @SerializedName("offer")
    FlyyOfferReferAndEarnResponse  offer;

    public FlyyOfferReferAndEarnResponse getOffer() {
        return offer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffer(FlyyOfferReferAndEarnResponse offer) {
        this.offer = offer;
    }
}
