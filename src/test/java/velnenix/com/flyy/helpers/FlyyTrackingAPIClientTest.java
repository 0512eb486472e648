/*
 * Checks FlyyTrackingAPIClient.track in three phases that share one WorkManager instance. In STAGE
 * it builds no client and queues no work. In PRODUCTION the queued FlyyTrackDataWorker uploads
 * once to the test backend, reached through a gateway that maps the host "tracking.example". After
 * the backend stops, a new run is left ENQUEUED after its first attempt. Earlier work stays in
 * WorkManager, so checks go through has(), which accepts any tagged work in the wanted state
 * rather than the newest.
 */
package velnenix.com.flyy.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import stubs.backend.TrackingDispatcher;
import stubs.gateway.FixedHostGateway;
import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.TestBackend;
import velnenix.com.flyy.workers.FlyyTrackDataWorker;

/** FlyyTrackingAPIClient.track queues FlyyTrackDataWorker, which uploads to the tracking host or retries; nothing in STAGE. */
@RunWith(RobolectricTestRunner.class)
public class FlyyTrackingAPIClientTest {
    @Rule
    public TestBackend server = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    private List<WorkInfo> work() throws Exception {
        // get() blocks on the ListenableFuture. Work is looked up by the tag equal to the worker's
        // class name.
        return WorkManager.getInstance(app).getWorkInfosByTag(FlyyTrackDataWorker.class.getName()).get();
    }

    /**
     * True when any tagged work is in state with at least attempts runs. For example, after the
     * upload one entry is SUCCEEDED with runAttemptCount 1.
     */
    private boolean has(WorkInfo.State state, int attempts) {
        try {
            for (WorkInfo info : work())
                if (info.getState() == state && info.getRunAttemptCount() >= attempts)
                    return true;
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void trackUploadsThroughTheTrackingHostRetriesWhileItIsDownAndQueuesNothingInStage() throws Exception {
        Configuration configuration = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        // setDelegate makes this instance what WorkManager.getInstance returns, so track() and
        // work() see the same queue. Its single background thread runs the worker off the test
        // thread, which is why results are awaited with waitFor.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // The request needs a connected network: WorkManager (API 26+) wants it validated.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        Flyy.init(app, "partner-1", Flyy.STAGE);
        FlyyTrackingAPIClient.track(app);
        // In STAGE no client is built and, as the next check shows, nothing is queued.
        assertNull(FlyyTrackingAPIClient.getClient(app));
        assertTrue(work().isEmpty());

        Flyy.init(app, "partner-1", Flyy.PRODUCTION);
        // The gateway is closed when the try block ends, after the retry phase has also run
        // through it.
        try (FixedHostGateway gateway = new FixedHostGateway(Map.of("tracking.example", new TrackingDispatcher(server.backend.baseUrl()))).installJvmSettings()) {
            FlyyTrackingAPIClient.track(app);
            TestBackend.waitFor(() -> has(WorkInfo.State.SUCCEEDED, 1));
            try (InputStreamReader in = new InputStreamReader(new URL(server.backend.baseUrl() + "notifications/reports").openStream())) {
                JsonArray uploads = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("uploads");
                JsonObject upload = uploads.get(0).getAsJsonObject();
                // Exactly one upload: the STAGE call above added none.
                assertEquals(1, uploads.size());
                // The four fields are joined into one string, so a mismatch shows them all at
                // once.
                assertEquals("user-1 partner-1 Android " + app.getPackageName(), upload.get("ext_uid").getAsString() + " " + upload.get("partner").getAsString()
                        + " " + upload.get("platform").getAsString() + " " + upload.get("app_package").getAsString());
            }

            // With the backend stopped, the new run cannot upload. Waiting for ENQUEUED with at
            // least one attempt shows it ran and was queued again instead of failing. The
            // SUCCEEDED entry from before does not match this state.
            server.stop();
            FlyyTrackingAPIClient.track(app);
            TestBackend.waitFor(() -> has(WorkInfo.State.ENQUEUED, 1));
        }
    }
}
