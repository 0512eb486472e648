/*
 * Stand-in for the Flyy backend's check-in, offers, rewards and wallet routes (not the real
 * service). Serves the check-in offer of /flyy-seed/checkin.json with each user's streak and
 * whether they checked in today; a check-in advances the streak (one per day), and a milestone
 * with a reward credits that user's rewards, whose sum is the wallet balance.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public final class CheckinRoutes {
    private CheckinRoutes() {
    }

    public static void register(FlyyBackend b) {
        JsonObject seed = b.seed("checkin").getAsJsonObject();
        JsonObject offer = seed.getAsJsonObject("checkin_offer");
        Map<String, Integer> streaks = new HashMap<>();
        Map<String, LocalDate> lastCheckin = new HashMap<>();
        Map<String, JsonArray> rewards = new HashMap<>();

        b.route("GET", "/checkin/offer", r -> {
            JsonObject mine = offer.deepCopy();
            mine.addProperty("streak", streaks.getOrDefault(r.user(), offer.get("streak").getAsInt()));
            mine.addProperty("checked_in", LocalDate.now().equals(lastCheckin.get(r.user())));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("checkin_offer", mine);
            return FlyyBackend.Reply.ok(body);
        });

        b.route("POST", "/checkin/offer/{id}", r -> {
            if (r.intParam("id") != offer.get("id").getAsInt())
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such offer"));
            if (LocalDate.now().equals(lastCheckin.get(r.user())))
                return FlyyBackend.Reply.ok(FlyyBackend.error("Already checked in today"));
            int streak = streaks.getOrDefault(r.user(), offer.get("streak").getAsInt()) % offer.get("total_streak").getAsInt() + 1;
            streaks.put(r.user(), streak);
            lastCheckin.put(r.user(), LocalDate.now());
            int won = 0;
            for (JsonElement milestone : offer.getAsJsonArray("milestones")) {
                JsonObject m = milestone.getAsJsonObject();
                if (m.get("value").getAsInt() == streak && m.get("has_reward").getAsBoolean())
                    won = m.get("max_price").getAsInt();
            }
            if (won > 0) {
                JsonObject reward = new JsonObject();
                reward.addProperty("title", "Day " + streak + " check-in");
                reward.addProperty("amount", won);
                rewards.computeIfAbsent(r.user(), u -> seed.getAsJsonArray("rewards").deepCopy()).add(reward);
            }
            JsonObject data = new JsonObject();
            data.addProperty("checked_in", true);
            data.addProperty("streak", streak);
            data.addProperty("total_streak", offer.get("total_streak").getAsInt());
            data.addProperty("todays_reward", won);
            data.add("milestones", offer.get("milestones"));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("message", "Checked in: day " + streak);
            body.add("checkin_data", data);
            return FlyyBackend.Reply.ok(body);
        });

        b.route("GET", "/offers", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("offers", seed.get("offers"));
            return FlyyBackend.Reply.ok(body);
        });

        b.route("GET", "/rewards", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("rewards", rewards.getOrDefault(r.user(), seed.getAsJsonArray("rewards")));
            return FlyyBackend.Reply.ok(body);
        });

        b.route("GET", "/wallet", r -> {
            int balance = 0;
            for (JsonElement reward : rewards.getOrDefault(r.user(), seed.getAsJsonArray("rewards")))
                balance += reward.getAsJsonObject().get("amount").getAsInt();
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("balance", balance);
            body.add("currency_label", seed.get("currency_label"));
            return FlyyBackend.Reply.ok(body);
        });
    }
}
