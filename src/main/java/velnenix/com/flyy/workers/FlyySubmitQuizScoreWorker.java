package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonParser;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * Sends the answers of the quiz in input game_id, as FlyyUtility.saveQuizAnswerData stored them;
 * retries (the request's backoff) while the backend cannot be reached or refuses them.
 */
public class FlyySubmitQuizScoreWorker extends Worker {

    public FlyySubmitQuizScoreWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
            boolean sent = apiService.submitQuizScore(getInputData().getInt("game_id", 0),
                    JsonParser.parseString(FlyyUtility.getQuizAnswerData(context)).getAsJsonObject()).execute().isSuccessful();
            return sent ? Result.success() : Result.retry();
        } catch (Exception e) {
            return Result.retry();
        }
    }
}
