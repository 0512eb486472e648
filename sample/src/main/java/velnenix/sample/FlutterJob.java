/*
 * Sends one Flutter method-channel call to FenveVexPlugin without a running engine, then prints
 * the plugin's answer. The job registers the plugin's handlers in a map, builds the call's
 * arguments from the command-line pairs and sets Robolectric's connectivity state. It also routes
 * both auth hosts to one in-process AuthService through FixedHostGateway. After the call, it
 * answers any network callback the plugin added, as the network option asks. It then waits on a
 * queue for the reply and returns null, so the host has no screen to report.
 */
package velnenix.sample;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import fenvevex.flutter.FenveVexPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import stubs.auth.AuthService;
import stubs.gateway.FixedHostGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * `run.sh flutter [method=authenticate|platformversion|...] [clientId= txnId= msisdn= env= timeout=]
 * [network=cellular|wifi-granted|wifi-refused|none] [service=nostatus]`: plays the Flutter engine.
 * It attaches FenveVexPlugin, sends one call on its channel with the arguments given, plays the
 * device's network (and the system's answer to a cellular request) and prints the plugin's reply.
 * The sign-in service stand-in accepts client "sample-client" and number 919800000001.
 */
public class FlutterJob implements Jobs.Job {
    @Override
    public Activity run(Application app, Map<String, String> args) throws Exception {
        Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
        FenveVexPlugin plugin = new FenveVexPlugin();
        // The binding gets handlers::put as its registration function, and the call below looks up
        // its handler by channel name in that same map.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, handlers::put));
        Map<String, Object> arguments = new HashMap<>();
        // Only keys given on the command line reach the plugin, so an absent key is missing from
        // the map rather than mapped to null.
        for (String key : new String[]{"clientId", "txnId", "env"})
            if (args.containsKey(key)) arguments.put(key, args.get(key));
        // msisdn goes as a Long because numbers such as 919800000001 exceed the int maximum of
        // 2147483647. A non-numeric value throws NumberFormatException before any call is made.
        if (args.containsKey("msisdn")) arguments.put("msisdn", Long.parseLong(args.get("msisdn")));
        // timeout goes as an Integer, and the poll at the end casts it back to Integer.
        if (args.containsKey("timeout")) arguments.put("timeout", Integer.parseInt(args.get("timeout")));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        String network = args.getOrDefault("network", "cellular");
        // Both wifi-granted and wifi-refused make the active network a connected Wi-Fi network,
        // and none removes it. Any other value, including the default cellular, keeps
        // Robolectric's default active network.
        if (network.startsWith("wifi"))
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        else if (network.equals("none"))
            shadowOf(cm).setActiveNetworkInfo(null);

        // The service's third argument is false only for service=nostatus.
        AuthService service = new AuthService(Set.of("sample-client"), Set.of("919800000001"), !"nostatus".equals(args.get("service")));
        // Each Result callback adds exactly one entry, and the poll below takes the first one.
        LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        String method = args.getOrDefault("method", "authenticate");
        System.out.println("flutter: " + method + " " + arguments + " network=" + network);
        // Production and sandbox hosts map to the same service, so env changes only which host
        // name the plugin uses. The gateway is closed once the reply arrives or the wait times
        // out.
        try (FixedHostGateway gateway = new FixedHostGateway(Map.of(AuthService.PRODUCTION_HOST, service, AuthService.SANDBOX_HOST, service)).installJvmSettings()) {
            // Copying the callbacks before the call lets the loop below answer only the ones the
            // plugin registered during the call.
            Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
            handlers.get("co.fenvevex/fenvevex").onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    replies.add(result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    replies.add("error " + errorCode + ": " + errorMessage);
                }

                @Override
                public void notImplemented() {
                    replies.add("notImplemented");
                }
            });
            // The system's answer to the cellular network request, if the plugin made one.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                if (before.contains(callback)) continue;
                // Under wifi-granted, each network reporting cellular transport is offered through
                // onAvailable. Every other network option gets onUnavailable, which simulates a
                // refused request.
                if (network.equals("wifi-granted")) {
                    for (Network n : cm.getAllNetworks())
                        if (cm.getNetworkCapabilities(n).hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                            callback.onAvailable(n);
                } else {
                    callback.onUnavailable();
                }
            }
            // Waits for the plugin's timeout plus 2000 ms; with no timeout argument that is 15000
            // + 2000 = 17000 ms. poll returns null on expiry, which prints as "(none)".
            Object reply = replies.poll((Integer) arguments.getOrDefault("timeout", 15000) + 2000L, TimeUnit.MILLISECONDS);
            System.out.println("flutter: reply " + (reply == null ? "(none)" : reply));
        }
        return null;
    }
}
