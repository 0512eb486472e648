package velnenix.com.flyy;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.FlyyBackend;

/**
 * Test rule: starts the backend stand-in (seed overrides optional) and points the SDK at it as
 * user "user-1" ("Test User").
 */
public class TestBackend extends ExternalResource {
    private final Map<String, JsonElement> seeds = new HashMap<>();
    public FlyyBackend backend;
    private int port;

    /** Replaces an area's seed file with the given JSON; call before the test starts. */
    public TestBackend seed(String area, String json) {
        seeds.put(area, JsonParser.parseString(json));
        return this;
    }

    @Override
    protected void before() throws IOException {
        backend = new FlyyBackend(seeds).start(0);
        port = backend.port();
        Context context = RuntimeEnvironment.getApplication();
        Flyy.setUser(context, "user-1", "Test User");
        Flyy.setBaseUrl(context, backend.baseUrl());
    }

    @Override
    protected void after() {
        backend.close();
    }

    public void stop() {
        backend.close();
    }

    /** Starts the same backend (same state) again on the same port. */
    public void restart() throws IOException {
        backend.start(port);
    }

    /** Idles the main looper until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within 30 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
