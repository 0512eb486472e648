package velnenix.com.flyy.views;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * The user's wallet balance from the backend.
 */
public class FlyyWalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchWallet().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    FlyyUtility.showToast(FlyyWalletActivity.this, response.message());
                    return;
                }
                List<String> rows = new ArrayList<>();
                rows.add("Balance: " + response.body().get("balance").getAsInt() + " " + response.body().get("currency_label").getAsString());
                listView.setAdapter(new ArrayAdapter<>(FlyyWalletActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                FlyyUtility.showToast(FlyyWalletActivity.this, t.getMessage());
            }
        });
    }
}
