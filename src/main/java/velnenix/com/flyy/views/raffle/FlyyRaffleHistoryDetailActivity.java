/*
 * Shows a finished raffle's prizes from one backend request keyed by the raffle_id extra. The
 * title and info line are set at once from the raffle_title and currency_label extras. A response
 * with a body fills the prize list; a null body goes through onFailure, so both failure kinds show
 * one generic toast.
 */
package velnenix.com.flyy.views.raffle;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.raffle.FlyyRafflePrize;
import velnenix.com.flyy.views.FlyyBaseActivity;

/**
 * A finished raffle's prizes (extras raffle_id, raffle_title, currency_label).
 */
public class FlyyRaffleHistoryDetailActivity extends FlyyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_history_detail);
        ((TextView) findViewById(R.id.tv_flyy_detail_title)).setText(getIntent().getStringExtra("raffle_title"));
        ((TextView) findViewById(R.id.tv_flyy_detail_info)).setText(getIntent().getStringExtra("currency_label"));
        // A missing raffle_id extra reads as 0 and is sent as is.
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class)
                .fetchRafflePrizes(getIntent().getIntExtra("raffle_id", 0))
                .enqueue(new Callback<List<FlyyRafflePrize>>() {
                    @Override
                    public void onResponse(Call<List<FlyyRafflePrize>> call, Response<List<FlyyRafflePrize>> response) {
                        // A null body, as on a non-2xx response, reuses onFailure; the new
                        // Exception is not read there.
                        if (response.body() == null)
                            onFailure(call, new Exception());
                        else
                            ((RecyclerView) findViewById(R.id.rv_flyy_detail)).setAdapter(new AdapterRafflePrizesFlyy(FlyyRaffleHistoryDetailActivity.this, response.body()));
                    }

                    @Override
                    public void onFailure(Call<List<FlyyRafflePrize>> call, Throwable t) {
                        FlyyUtility.showToast(FlyyRaffleHistoryDetailActivity.this, getString(R.string.something_went_wrong_try_again_flyy));
                    }
                });
    }
}
