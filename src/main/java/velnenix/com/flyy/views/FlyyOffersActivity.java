package velnenix.com.flyy.views;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyOffersReferAndEarnResponse;

/**
 * The offers from the backend (FlyyOfferResponse), one row each: name and details.
 */
public class FlyyOffersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchOffers().enqueue(new Callback<FlyyOfferResponse>() {
            @Override
            public void onResponse(Call<FlyyOfferResponse> call, Response<FlyyOfferResponse> response) {
                if (response.body() == null) {
                    FlyyUtility.showToast(FlyyOffersActivity.this, response.message());
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (FlyyOffersReferAndEarnResponse offer : response.body().getOffers())
                    rows.add(offer.getName() + "\n" + offer.getOffer().getDetails());
                listView.setAdapter(new ArrayAdapter<>(FlyyOffersActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<FlyyOfferResponse> call, Throwable t) {
                FlyyUtility.showToast(FlyyOffersActivity.this, t.getMessage());
            }
        });
    }
}
