/*
 * Shows polls, surveys and trivia from one backend request as a single list, or a text message in
 * place of the list. onCreate creates a main-thread handler and stores it in a static field so the
 * list adapter can reach it, then enqueues the request. Every outcome ends either in setting the
 * adapter or in noDataMsg: an error, a refused answer, an empty result, or the handler's message.
 * onDestroy clears the static handler.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.polls.AdapterAllPollFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyAllPollData;
import velnenix.com.flyy.model.FlyyPollsListData;

/**
 * Lists the live and upcoming polls, surveys and trivia. The adapter sends message 98980 to the
 * static handler when the last item has ended, which shows the empty state.
 */
public class FlyyPSTListActivity extends AppCompatActivity {
    /**
     * Static so the adapter can post to it without holding this activity; it is null before
     * onCreate and after onDestroy.
     */
    public static Handler handler;
    private RecyclerView rvList;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_pst_list);
        rvList = findViewById(R.id.rv_pst_list);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 98980 is acted on, swapping the list for the no-data text; other codes
                // are ignored.
                if (msg.what == 98980)
                    noDataMsg(getString(R.string.no_data_found_flyy));
            }
        };
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchAllPolls().enqueue(new Callback<FlyyAllPollData>() {
            @Override
            public void onResponse(Call<FlyyAllPollData> call, Response<FlyyAllPollData> response) {
                FlyyAllPollData body = response.body();
                // getSuccess is compared through Boolean.TRUE.equals, so a null flag counts as
                // failure instead of throwing on unboxing.
                if (body == null || !Boolean.TRUE.equals(body.getSuccess())) {
                    // The server's own message is preferred; the generic text is used when there
                    // is no body or the message is null.
                    noDataMsg(body != null && body.getMessage() != null ? body.getMessage() : getString(R.string.something_went_wrong_try_again_flyy));
                    return;
                }
                // Copying into a new ArrayList means the addAll calls below don't change the list
                // held by the body. The combined order is polls, then surveys, then trivia.
                List<FlyyPollsListData> items = new ArrayList<>(body.getPolls());
                items.addAll(body.getSurveys());
                items.addAll(body.getTrivias());
                // All three lists empty counts as no data, the same text the adapter's message
                // later shows.
                if (items.isEmpty())
                    noDataMsg(getString(R.string.no_data_found_flyy));
                else
                    rvList.setAdapter(new AdapterAllPollFlyy(FlyyPSTListActivity.this, items));
            }

            @Override
            public void onFailure(Call<FlyyAllPollData> call, Throwable t) {
                noDataMsg(getString(R.string.something_went_wrong_try_again_flyy));
            }
        });
    }

    /**
     * Hides the list and shows the message in its place; nothing in this class makes the list
     * visible again.
     */
    private void noDataMsg(String message) {
        rvList.setVisibility(View.GONE);
        tvNoData.setText(message);
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the adapter can no longer reach this destroyed screen's
        // handler through the field.
        handler = null;
        super.onDestroy();
    }
}
