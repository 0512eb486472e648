package velnenix.sample;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.backend.TrackingDispatcher;
import stubs.gateway.FixedHostGateway;
import velnenix.com.flyy.helpers.FlyyTrackingAPIClient;
import velnenix.com.flyy.workers.FlyyTrackDataWorker;

/**
 * `run.sh track [backend=down]`: queues the tracking upload and lets WorkManager run it once. The
 * tracking host is reached through FixedHostGateway, whose TrackingDispatcher forwards to the
 * backend stand-in. Prints the work's state and the uploads the stand-in recorded.
 */
public class TrackJob implements Jobs.Job {
    @Override
    public Activity run(Application app, Map<String, String> args) throws Exception {
        validateNetwork(app);
        String backend = System.getProperty("flyy.baseUrl");
        try (FixedHostGateway gateway = new FixedHostGateway(Map.of("tracking.example", new TrackingDispatcher(backend))).installJvmSettings()) {
            FlyyTrackingAPIClient.track(app);
            WorkInfo work = null;
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowMainLooper().idleFor(Duration.ofMillis(50));
                List<WorkInfo> all = WorkManager.getInstance(app).getWorkInfosByTag(FlyyTrackDataWorker.class.getName()).get();
                work = all.isEmpty() ? null : all.get(0);
                if (work != null && work.getRunAttemptCount() > 0 && work.getState() != WorkInfo.State.RUNNING)
                    break;
            }
            System.out.println("== tracking work: " + (work == null ? "none queued" : work.getState() + " after " + work.getRunAttemptCount() + " attempt(s)"));
        }
        if (!args.containsKey("backend"))
            printRecords();
        return null;
    }

    /** Prints what the backend stand-in recorded: the notification reports and the tracking uploads. */
    static void printRecords() throws IOException {
        try (InputStream in = new URL(System.getProperty("flyy.baseUrl") + "notifications/reports").openStream()) {
            System.out.println("== stand-in records: " + new String(in.readAllBytes()));
        }
    }

    /** Work that waits for a connected network runs only when WorkManager (API 26+) sees it validated. */
    static void validateNetwork(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
    }
}
