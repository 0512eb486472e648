/*
 * Shows the result of one backend request as a full-screen list of text lines. onCreate makes a
 * bare ListView the whole content, asks the subclass for the request through fetch and enqueues
 * it. A response with a body goes through rows, and each returned string becomes one line in a
 * simple one-line item layout. A missing body or a failed request shows a toast instead and leaves
 * the list empty.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * A plain SDK screen: one backend call, its answer shown as rows of text.
 */
public abstract class FlyyListScreenActivity<T> extends AppCompatActivity {

    /**
     * Builds the request but does not start it; onCreate enqueues what this returns, and a
     * Retrofit Call can be enqueued only once, so each call of this must return a new Call.
     */
    protected abstract Call<T> fetch(FlyyAPIInterface api);

    /**
     * Only called with a non-null body; the returned strings become rows in the same order.
     */
    protected abstract List<String> rows(T body);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        fetch(FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class)).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit leaves the body null on a non-2xx response, so the toast then shows the
                // HTTP status message rather than any error body.
                if (response.body() == null) {
                    FlyyUtility.showToast(FlyyListScreenActivity.this, response.message());
                    return;
                }
                // Retrofit on Android runs this callback on the main thread, so the adapter can be
                // set on the view directly.
                listView.setAdapter(new ArrayAdapter<>(FlyyListScreenActivity.this, android.R.layout.simple_list_item_1, rows(response.body())));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A network or conversion failure shows the exception's message as a toast.
                FlyyUtility.showToast(FlyyListScreenActivity.this, t.getMessage());
            }
        });
    }
}
