/*
 * Stand-in for the Flyy backend's polls, surveys and trivia routes (not the real service).
 * Serves the list and each game's questions from /flyy-seed/polls.json, keeps each user's votes
 * and answers in memory, returns poll percentages computed from the seed votes plus the votes
 * held, and scores survey/trivia answers into the game's score bands (thank_you when no band
 * holds the score).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class PollsRoutes {
    private PollsRoutes() {
    }

    public static void register(FlyyBackend b) {
        Map<Integer, JsonObject> games = new LinkedHashMap<>();
        for (JsonElement game : b.seed("polls").getAsJsonObject().getAsJsonArray("games"))
            games.put(game.getAsJsonObject().get("id").getAsInt(), game.getAsJsonObject());
        // game id -> user -> that user's responses [{question_id, selected_option}]
        Map<Integer, Map<String, JsonArray>> answered = new HashMap<>();
        // The seed's starts_in/ends_in (seconds) count from the first listing.
        long[] listed = {0};

        b.route("GET", "/ps/list", r -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (listed[0] == 0)
                listed[0] = System.currentTimeMillis();
            long loaded = listed[0];
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            for (String list : new String[]{"polls", "surveys", "trivias"})
                body.add(list, new JsonArray());
            for (JsonObject game : games.values()) {
                long ends = loaded + game.get("ends_in").getAsLong() * 1000;
                if (ends <= System.currentTimeMillis())
                    continue;
                JsonObject item = game.deepCopy();
                for (String key : new String[]{"questions", "bands", "starts_in", "ends_in"})
                    item.remove(key);
                item.addProperty("starts_at", format.format(new Date(loaded + game.get("starts_in").getAsLong() * 1000)));
                item.addProperty("ends_at", format.format(new Date(ends)));
                body.getAsJsonArray(game.get("poll_survey_type").getAsString() + "s").add(item);
            }
            return FlyyBackend.Reply.ok(body);
        });

        b.route("GET", "/ps/{id}/questions", r -> {
            JsonObject game = games.get(r.intParam("id"));
            if (game == null)
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such poll or survey"));
            Map<String, JsonArray> users = answered.computeIfAbsent(r.intParam("id"), k -> new HashMap<>());
            JsonArray mine = users.get(r.user());
            if (mine == null) {
                JsonObject body = questions(game, null);
                body.addProperty("success", true);
                body.addProperty("already_responed", false);
                return FlyyBackend.Reply.ok(body);
            }
            JsonObject body = result(game, users, mine);
            body.addProperty("success", false);
            body.addProperty("already_responed", true);
            body.addProperty("message", "You have already responded");
            return FlyyBackend.Reply.ok(body);
        });

        b.route("POST", "/ps/{id}/responses", r -> {
            JsonObject game = games.get(r.intParam("id"));
            if (game == null)
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such poll or survey"));
            Map<String, JsonArray> users = answered.computeIfAbsent(r.intParam("id"), k -> new HashMap<>());
            if (users.containsKey(r.user()))
                return FlyyBackend.Reply.ok(FlyyBackend.error("You have already responded"));
            JsonArray responses = r.body.getAsJsonObject().getAsJsonArray("responses");
            for (JsonElement response : responses)
                if (option(game, response.getAsJsonObject()) == null)
                    return FlyyBackend.Reply.ok(FlyyBackend.error("Invalid option"));
            users.put(r.user(), responses);
            JsonObject body = result(game, users, responses);
            body.addProperty("success", true);
            return FlyyBackend.Reply.ok(body);
        });
    }

    /** The option a response names, if it belongs to the response's question. */
    private static JsonObject option(JsonObject game, JsonObject response) {
        for (JsonElement question : game.getAsJsonArray("questions"))
            if (question.getAsJsonObject().get("id").getAsInt() == response.get("question_id").getAsInt())
                for (JsonElement option : question.getAsJsonObject().getAsJsonArray("options"))
                    if (option.getAsJsonObject().get("id").getAsInt() == response.get("selected_option").getAsInt())
                        return option.getAsJsonObject();
        return null;
    }

    /** The game's questions as the SDK reads them; with the votes held, each option's percentage. */
    private static JsonObject questions(JsonObject game, Map<String, JsonArray> votes) {
        JsonArray list = new JsonArray();
        for (JsonElement q : game.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            int total = 0;
            Map<Integer, Integer> counts = new HashMap<>();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                int count = option.has("votes") ? option.remove("votes").getAsInt() : 0;
                if (votes != null)
                    for (JsonArray responses : votes.values())
                        for (JsonElement response : responses)
                            if (response.getAsJsonObject().get("selected_option").getAsInt() == option.get("id").getAsInt())
                                count++;
                counts.put(option.get("id").getAsInt(), count);
                total += count;
                option.addProperty("ps_question_id", question.get("id").getAsInt());
            }
            if (votes != null)
                for (JsonElement o : question.getAsJsonArray("options")) {
                    int count = counts.get(o.getAsJsonObject().get("id").getAsInt());
                    o.getAsJsonObject().addProperty("percentage", total == 0 ? 0 : Math.round(1000.0 * count / total) / 10.0);
                }
            list.add(question);
        }
        JsonObject body = new JsonObject();
        body.addProperty("title", game.get("name").getAsString());
        body.add("ps_questions", list);
        return body;
    }

    /**
     * A poll's questions with percentages and the user's responses; a survey's or trivia's score
     * screen: the band holding the summed option scores, or thank_you when none holds it.
     */
    private static JsonObject result(JsonObject game, Map<String, JsonArray> votes, JsonArray mine) {
        if (game.get("poll_survey_type").getAsString().equals("poll")) {
            JsonObject body = questions(game, votes);
            body.add("responses", mine);
            return body;
        }
        int score = 0;
        for (JsonElement response : mine) {
            JsonObject option = option(game, response.getAsJsonObject());
            score += option.has("score") ? option.get("score").getAsInt() : 0;
        }
        JsonObject body = new JsonObject();
        body.addProperty("score_screen", "thank_you");
        JsonArray bands = game.has("bands") ? game.getAsJsonArray("bands") : new JsonArray();
        for (JsonElement band : bands)
            if (band.getAsJsonObject().get("from_score").getAsInt() <= score && score <= band.getAsJsonObject().get("to_score").getAsInt()) {
                body.addProperty("score_screen", "score_band");
                body.add("user_data", band);
                body.add("additional_data", bands);
            }
        return body;
    }
}
