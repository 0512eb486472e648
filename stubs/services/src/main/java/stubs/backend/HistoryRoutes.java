/*
 * Stand-in (not the real service): the history routes of the FlyyBackend stand-in. Pages the user's past
 * leaderboards and all raffles, newest first, PAGE_SIZE a page (a page with none answers success false, which
 * ends the SDK's paging and shows its empty state on page 1); ranks each leaderboard's scores and gives out its
 * prizes by rank; serves one leaderboard and a raffle's prizes. Seed: /flyy-seed/history.json.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HistoryRoutes {
    static final int PAGE_SIZE = 10;

    public static void register(FlyyBackend b) {
        JsonObject seed = b.seed("history").getAsJsonObject();
        JsonArray players = seed.getAsJsonArray("players");
        List<JsonObject> leaderboards = newestFirst(seed.getAsJsonArray("leaderboards"), "ends_at");
        List<JsonObject> raffles = newestFirst(seed.getAsJsonArray("raffles"), "ld_date");

        b.route("GET", "/leaderboard/history", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject lb : leaderboards) {
                JsonObject mine = entry(lb, players, r.user());
                if (mine != null) {
                    JsonObject row = info(lb, players);
                    row.add("user_score_data", mine);
                    rows.add(row);
                }
            }
            return page(rows, r.intQuery("page", 1));
        });
        b.route("GET", "/leaderboard/history/{id}", r -> {
            for (JsonObject lb : leaderboards)
                if (lb.get("id").getAsInt() == r.intParam("id")) {
                    JsonObject data = info(lb, players);
                    data.add("banner_url", lb.get("banner_url"));
                    data.add("user_data", entry(lb, players, r.user()));
                    data.add("leaderboard", ranked(lb, players));
                    JsonObject body = new JsonObject();
                    body.addProperty("success", true);
                    body.add("data", data);
                    return FlyyBackend.Reply.ok(body);
                }
            return new FlyyBackend.Reply(404, FlyyBackend.error("No such leaderboard"));
        });
        b.route("GET", "/raffle/history", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject raffle : raffles) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "ld_date"})
                    row.add(key, raffle.get(key));
                row.addProperty("is_live", isFuture(raffle.get("ld_date")));
                rows.add(row);
            }
            return page(rows, r.intQuery("page", 1));
        });
        b.route("GET", "/raffle/{id}/prizes", r -> {
            for (JsonObject raffle : raffles)
                if (raffle.get("id").getAsInt() == r.intParam("id"))
                    return FlyyBackend.Reply.ok(raffle.get("prizes"));
            return new FlyyBackend.Reply(404, FlyyBackend.error("No such raffle"));
        });
    }

    /** Seed dates are days from now (e.g. -7); they become server dates here. */
    static List<JsonObject> newestFirst(JsonArray items, String dateKey) {
        List<JsonObject> list = new ArrayList<>();
        Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        for (JsonElement e : items) {
            for (String key : new String[]{"starts_at", "ends_at", "ld_date"})
                if (e.getAsJsonObject().has(key))
                    e.getAsJsonObject().addProperty(key, now.plus(e.getAsJsonObject().get(key).getAsInt(), ChronoUnit.DAYS) + "");
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject o) -> Instant.parse(o.get(dateKey).getAsString())).reversed());
        return list;
    }

    static boolean isFuture(JsonElement date) {
        return Instant.parse(date.getAsString()).isAfter(Instant.now());
    }

    /** A leaderboard's fields shared by the history row and the detail. */
    static JsonObject info(JsonObject lb, JsonArray players) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "title", "interval", "prize_type", "starts_at", "ends_at"})
            o.add(key, lb.get(key));
        o.addProperty("is_live", isFuture(lb.get("ends_at")));
        o.addProperty("total_members", ranked(lb, players).size());
        return o;
    }

    /** The players who scored (scores[i] is players[i]'s score, null if none), best first: equal scores share a rank; the prize is prizes[rank - 1], else 0. */
    static JsonArray ranked(JsonObject lb, JsonArray players) {
        JsonArray scores = lb.getAsJsonArray("scores"), prizes = lb.getAsJsonArray("prizes");
        List<JsonObject> entries = new ArrayList<>();
        for (int i = 0; i < scores.size(); i++) {
            if (scores.get(i).isJsonNull())
                continue;
            int score = scores.get(i).getAsInt(), rank = 1;
            for (JsonElement other : scores)
                if (!other.isJsonNull() && other.getAsInt() > score)
                    rank++;
            JsonObject player = players.get(i).getAsJsonObject(), e = new JsonObject();
            e.add("user_id", player.get("user_id"));
            e.add("user_name", player.get("user_name"));
            e.addProperty("rank", rank);
            e.addProperty("score", score);
            e.addProperty("prize", rank <= prizes.size() ? prizes.get(rank - 1).getAsInt() : 0);
            entries.add(e);
        }
        entries.sort(Comparator.comparingInt(e -> e.get("rank").getAsInt()));
        JsonArray out = new JsonArray();
        entries.forEach(out::add);
        return out;
    }

    /** The user's own entry in a leaderboard, or null if the user did not take part. */
    static JsonObject entry(JsonObject lb, JsonArray players, String user) {
        for (JsonElement p : players)
            if (p.getAsJsonObject().get("ext_uid").getAsString().equals(user))
                for (JsonElement e : ranked(lb, players))
                    if (e.getAsJsonObject().get("user_id").equals(p.getAsJsonObject().get("user_id")))
                        return e.getAsJsonObject();
        return null;
    }

    static FlyyBackend.Reply page(JsonArray rows, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= rows.size())
            return FlyyBackend.Reply.ok(FlyyBackend.error("No history found"));
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, rows.size()); i++)
            data.add(rows.get(i));
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("total_pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        body.add("data", data);
        return FlyyBackend.Reply.ok(body);
    }
}
