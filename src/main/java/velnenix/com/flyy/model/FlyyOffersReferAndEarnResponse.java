package velnenix.com.flyy.model;

import ub.c_2;

/**
 * Pairs a name with one offer. Either may be null.
 */
public class FlyyOffersReferAndEarnResponse {

    @c_2("name")
    String  name;

    public String getName() {
        return name;
    }

    @c_2("offer")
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
