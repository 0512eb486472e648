/*
 * Fetches a quiz leaderboard as raw JSON and renders it into one TextView, which is the fragment's
 * entire view. The request runs on every onResume, and each answer replaces the text. The entry
 * rows come first, then the player's own line. Unsuccessful responses leave the text unchanged,
 * while network failures show the exception message.
 */
package velnenix.com.flyy.views.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;

/**
 * The leaderboard of the quiz in argument game_id: each row's rank, name and score, then the
 * player's own rank. Fetched each time the tab resumes, so a score just submitted shows.
 */
public class FlyyLeaderboardFragment extends Fragment {
    private TextView tvLeaderboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a TextView, or this cast throws.
        tvLeaderboard = (TextView) inflater.inflate(R.layout.fragment_flyy_leaderboard, container, false);
        return tvLeaderboard;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(getContext()).create(FlyyAPIInterface.class);
        // Bundle.getInt returns 0 when game_id is absent from the arguments.
        apiService.fetchQuizLeaderboard(getArguments().getInt("game_id")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx or empty answer keeps the text from an earlier resume, or the layout's
                // text on the first one.
                if (!response.isSuccessful() || response.body() == null)
                    return;
                StringBuilder text = new StringBuilder();
                // Expects a "leaderboard" array of objects with integer rank, string user_name and
                // integer score; for example 1, "player1", 900 gives "#1  player1  900" and a
                // newline.
                for (JsonElement element : response.body().getAsJsonArray("leaderboard")) {
                    JsonObject row = element.getAsJsonObject();
                    text.append('#').append(row.get("rank").getAsInt()).append("  ").append(row.get("user_name").getAsString())
                            .append("  ").append(row.get("score").getAsInt()).append('\n');
                }
                JsonElement user = response.body().get("user_data");
                // Skips the player line when user_data is missing or JSON null, because a JsonNull
                // is not a JSON object.
                if (user != null && user.isJsonObject())
                    text.append("\nYour rank: ").append(user.getAsJsonObject().get("rank").getAsInt())
                            .append("  Score: ").append(user.getAsJsonObject().get("score").getAsInt());
                // trim drops the trailing newline. "No scores yet" appears only when the array is
                // empty and there is no user_data.
                tvLeaderboard.setText(text.length() > 0 ? text.toString().trim() : "No scores yet");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                tvLeaderboard.setText(t.getMessage());
            }
        });
    }
}
