package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyTrackingAPIClient;

/**
 * Uploads its input (user, partner, device, platform, time; see FlyyTrackingAPIClient.track) to
 * the tracking service; retries (the request's backoff) while that cannot be reached or refuses it.
 */
public class FlyyTrackDataWorker extends Worker {

    public FlyyTrackDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            FlyyAPIInterface apiService = FlyyTrackingAPIClient.getClient(getApplicationContext()).create(FlyyAPIInterface.class);
            return apiService.track(getInputData().getKeyValueMap()).execute().isSuccessful() ? Result.success() : Result.retry();
        } catch (Exception e) {
            return Result.retry();
        }
    }
}
