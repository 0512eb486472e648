/*
 * Stand-in for the Flyy backend's notification-report and tracking routes (not the real
 * service): records each notification report ("received", "clicked", ...) with the user who sent
 * it and each tracking upload with its app package, and lists both on GET /notifications/reports.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class NotificationsRoutes {
    private NotificationsRoutes() {
    }

    public static void register(FlyyBackend b) {
        JsonArray reports = new JsonArray();
        JsonArray uploads = new JsonArray();
        b.route("POST", "/notification/report", r -> record(reports, r, "user", r.user()));
        b.route("POST", "/track", r -> record(uploads, r, "app_package", r.headers.getFirst("app-package")));
        b.route("GET", "/notifications/reports", r -> {
            JsonObject body = new JsonObject();
            body.add("reports", reports.deepCopy());
            body.add("uploads", uploads.deepCopy());
            return FlyyBackend.Reply.ok(body);
        });
    }

    private static FlyyBackend.Reply record(JsonArray into, FlyyBackend.Request r, String key, String value) {
        JsonObject entry = r.body.getAsJsonObject().deepCopy();
        entry.addProperty(key, value);
        into.add(entry);
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        return FlyyBackend.Reply.ok(ok);
    }
}
