/*
 * Lists the user's rewards through the shared list screen, reading the raw JSON body.
 */
package velnenix.com.flyy.views;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import velnenix.com.flyy.helpers.FlyyAPIInterface;

/**
 * The user's rewards from the backend, one row each: title and amount.
 */
public class FlyyRewardsActivity extends FlyyListScreenActivity<JsonObject> {

    @Override
    protected Call<JsonObject> fetch(FlyyAPIInterface api) {
        return api.fetchRewards();
    }

    @Override
    protected List<String> rows(JsonObject body) {
        List<String> rows = new ArrayList<>();
        // Each element of the "rewards" array must be an object with a string "title" and an
        // integer "amount"; for example "Signup" and 20 give "Signup: +20". A missing array or
        // field makes Gson throw inside the callback.
        for (JsonElement reward : body.getAsJsonArray("rewards"))
            rows.add(reward.getAsJsonObject().get("title").getAsString() + ": +" + reward.getAsJsonObject().get("amount").getAsInt());
        return rows;
    }
}
