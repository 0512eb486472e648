/*
 * Lists the backend's offers through the shared list screen: fetch requests them and rows turns
 * each offer into a single two-line row.
 */
package velnenix.com.flyy.views;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyOffersReferAndEarnResponse;

/**
 * The offers from the backend (FlyyOfferResponse), one row each: name and details.
 */
public class FlyyOffersActivity extends FlyyListScreenActivity<FlyyOfferResponse> {

    @Override
    protected Call<FlyyOfferResponse> fetch(FlyyAPIInterface api) {
        return api.fetchOffers();
    }

    @Override
    protected List<String> rows(FlyyOfferResponse body) {
        List<String> rows = new ArrayList<>();
        // Each row is the offer name, a newline, then the offer's details; for example name
        // "Bonus" with details "Get 50" gives "Bonus\nGet 50". Rows keep the order of the response
        // list.
        for (FlyyOffersReferAndEarnResponse offer : body.getOffers())
            rows.add(offer.getName() + "\n" + offer.getOffer().getDetails());
        return rows;
    }
}
