package velnenix.com.flyy.model;

import ub.a_2;
import ub.c_2;

/**
 * Has no setters, so both counts stay 0 unless the fields are written directly.
 */
public class FlyyOffersCount {

    @a_2
    @c_2("live_offers_count")
    private int liveOffersCount;

    @a_2
    @c_2("participated_offers_count")
    private int participatedOffersCount;

    public int getLiveOffersCount() {
        return liveOffersCount;
    }

    public int getParticipatedOffersCount() {
        return participatedOffersCount;
    }
}
