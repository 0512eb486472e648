package velnenix.sample;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.FlyyBackend;

/**
 * `run.sh <job> [key=value ...]`: starts the backend stand-in (seed.<area>=<json file>,
 * backend=down), then runs the sample host under Robolectric (HostRun).
 */
public class Main {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: run.sh <activity|job> [key=value ...] (see README)");
            System.exit(2);
        }
        Map<String, JsonElement> seeds = new HashMap<>();
        boolean down = false;
        for (String arg : args) {
            if (arg.startsWith("seed."))
                seeds.put(arg.substring(5, arg.indexOf('=')), JsonParser.parseString(new String(Files.readAllBytes(Paths.get(arg.substring(arg.indexOf('=') + 1))))));
            down |= arg.equals("backend=down");
        }
        // Port 0 lets the system pick a free port, and keeping it lets a later start reuse the
        // same port so "flyy.baseUrl" stays valid.
        FlyyBackend backend = new FlyyBackend(seeds).start(0);
        int port = backend.port();
        System.setProperty("flyy.baseUrl", backend.baseUrl());
        // With backend=down, the URL is still published but now points at a closed port.
        if (down)
            backend.close();
        // HostRun runs in Robolectric's class loader: it reaches the backend through JDK types only.
        System.getProperties().put("sample.backend.stop", (Runnable) backend::close);
        // Runnable cannot throw checked exceptions, so a start failure is rethrown unchecked.
        System.getProperties().put("sample.backend.start", (Runnable) () -> {
            try {
                backend.start(port);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Both HostRun and SampleApp read these raw arguments.
        System.getProperties().put("sample.args", args);
        Result result = new JUnitCore().run(HostRun.class);
        for (Failure failure : result.getFailures())
            System.out.println("FAILED: " + failure.getTrace());
        backend.close();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
