/*
 * Shows the user's wallet balance as a single row through the shared list screen.
 */
package velnenix.com.flyy.views;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import velnenix.com.flyy.helpers.FlyyAPIInterface;

/**
 * The user's wallet balance from the backend.
 */
public class FlyyWalletActivity extends FlyyListScreenActivity<JsonObject> {

    @Override
    protected Call<JsonObject> fetch(FlyyAPIInterface api) {
        return api.fetchWallet();
    }

    @Override
    protected List<String> rows(JsonObject body) {
        // The body must have an integer "balance" and a string "currency_label"; for example 120
        // and "coins" give "Balance: 120 coins".
        return Collections.singletonList("Balance: " + body.get("balance").getAsInt() + " " + body.get("currency_label").getAsString());
    }
}
