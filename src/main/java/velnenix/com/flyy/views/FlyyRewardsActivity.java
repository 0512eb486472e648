package velnenix.com.flyy.views;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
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
 * The user's rewards from the backend, one row each: title and amount.
 */
public class FlyyRewardsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchRewards().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    FlyyUtility.showToast(FlyyRewardsActivity.this, response.message());
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (JsonElement reward : response.body().getAsJsonArray("rewards"))
                    rows.add(reward.getAsJsonObject().get("title").getAsString() + ": +" + reward.getAsJsonObject().get("amount").getAsInt());
                listView.setAdapter(new ArrayAdapter<>(FlyyRewardsActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                FlyyUtility.showToast(FlyyRewardsActivity.this, t.getMessage());
            }
        });
    }
}
