/*
 * Stand-in for the Flyy backend's quiz routes (not the real service). Serves the quiz list,
 * banners, each quiz's screen data and questions from /flyy-seed/quiz.json, with the answer key
 * as the SDK decodes it (Base64 of [{"key": question id, "value": option}]); scores submitted
 * answers (1000 a right answer plus the seconds left) into the quiz's leaderboard, refuses
 * the questions to a user who already has a score, and lists the started quizzes as history.
 * Seed times are seconds from when the routes were registered.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class QuizRoutes {
    private QuizRoutes() {
    }

    public static void register(FlyyBackend b) {
        JsonObject seed = b.seed("quiz").getAsJsonObject();
        Map<Integer, JsonObject> quizzes = new LinkedHashMap<>();
        for (JsonElement quiz : seed.getAsJsonArray("quizzes"))
            quizzes.put(quiz.getAsJsonObject().get("id").getAsInt(), quiz.getAsJsonObject());
        long loaded = System.currentTimeMillis();

        b.route("GET", "/quiz/banners", r -> FlyyBackend.Reply.ok(seed.getAsJsonArray("banners")));

        b.route("GET", "/quiz/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject quiz : quizzes.values()) {
                if (time(loaded, quiz, "ends_in") <= System.currentTimeMillis())
                    continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "name", "prize", "banner_url", "currency_icon", "show_quiz_details", "button_text", "show_rewards"})
                    item.add(key, quiz.get(key));
                item.addProperty("is_live", live(loaded, quiz));
                item.addProperty("starts_at", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", time(loaded, quiz, "starts_in")));
                item.addProperty("ends_at", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", time(loaded, quiz, "ends_in")));
                list.add(item);
            }
            return FlyyBackend.Reply.ok(list);
        });

        b.route("GET", "/quiz/history", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject quiz : quizzes.values()) {
                if (time(loaded, quiz, "starts_in") > System.currentTimeMillis())
                    continue;
                JsonObject item = new JsonObject();
                item.add("id", quiz.get("id"));
                item.add("title", quiz.get("name"));
                item.addProperty("created_at", format("yyyy-MM-dd'T'HH:mm:ss.SSSZ", time(loaded, quiz, "starts_in")));
                item.addProperty("is_live", live(loaded, quiz));
                item.addProperty("message", "Result yet to be announced");
                item.addProperty("start_time", format("HH:mm", time(loaded, quiz, "starts_in")));
                item.addProperty("end_time", format("HH:mm", time(loaded, quiz, "ends_in")));
                data.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", data);
            return FlyyBackend.Reply.ok(body);
        });

        b.route("GET", "/quiz/{id}", r -> {
            JsonObject quiz = quizzes.get(r.intParam("id"));
            if (quiz == null)
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such quiz"));
            JsonObject body = new JsonObject();
            body.add("title", quiz.get("name"));
            body.add("hide_quiz_leaderboard", quiz.get("hide_quiz_leaderboard"));
            body.add("prizes", quiz.get("prizes"));
            return FlyyBackend.Reply.ok(body);
        });

        FlyyBackend.Handler questions = r -> {
            JsonObject quiz = quizzes.get(r.intParam("id"));
            if (quiz == null)
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such quiz"));
            if (score(quiz, r.user()) != null)
                return FlyyBackend.Reply.ok(FlyyBackend.error("Quiz already played"));
            if (!live(loaded, quiz))
                return FlyyBackend.Reply.ok(FlyyBackend.error("Quiz is not live"));
            JsonArray shown = new JsonArray();
            JsonArray key = new JsonArray();
            for (JsonElement element : quiz.getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject().deepCopy();
                JsonObject answer = new JsonObject();
                answer.add("key", question.get("id"));
                answer.add("value", question.remove("answer"));
                key.add(answer);
                shown.add(question);
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("questions", shown);
            body.add("timer_type", quiz.get("timer_type"));
            body.add("quiz_timer", quiz.get("quiz_timer"));
            body.addProperty("ends_at", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", time(loaded, quiz, "ends_in")));
            body.addProperty("key", Base64.getEncoder().encodeToString(key.toString().getBytes(StandardCharsets.UTF_8)));
            body.add("final_screen_data", quiz.get("final_screen_data"));
            return FlyyBackend.Reply.ok(body);
        };
        b.route("GET", "/quiz/{id}/questions", questions);
        b.route("GET", "/quiz/{id}/scratch-card-questions", questions);

        b.route("POST", "/quiz/{id}/score", r -> {
            JsonObject quiz = quizzes.get(r.intParam("id"));
            if (quiz == null)
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such quiz"));
            JsonObject sent = r.body.getAsJsonObject();
            int total = sent.get("time_spent").getAsInt();
            for (JsonElement answer : sent.getAsJsonArray("answers"))
                for (JsonElement question : quiz.getAsJsonArray("questions"))
                    if (question.getAsJsonObject().get("id").equals(answer.getAsJsonObject().get("key"))
                            && question.getAsJsonObject().get("answer").equals(answer.getAsJsonObject().get("value")))
                        total += 1000;
            JsonObject row = score(quiz, r.user());
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_name", r.user());
                quiz.getAsJsonArray("scores").add(row);
            }
            row.addProperty("score", total);
            JsonObject body = leaderboard(quiz, r.user()).get("user_data").getAsJsonObject();
            body.addProperty("success", true);
            return FlyyBackend.Reply.ok(body);
        });

        b.route("GET", "/quiz/{id}/leaderboard", r -> {
            JsonObject quiz = quizzes.get(r.intParam("id"));
            if (quiz == null)
                return new FlyyBackend.Reply(404, FlyyBackend.error("No such quiz"));
            return FlyyBackend.Reply.ok(leaderboard(quiz, r.user()));
        });
    }

    /** The quiz's scores, highest first, ranked from 1, and the user's own row as user_data. */
    private static JsonObject leaderboard(JsonObject quiz, String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : quiz.getAsJsonArray("scores"))
            rows.add(row.getAsJsonObject().deepCopy());
        rows.sort((x, y) -> y.get("score").getAsInt() - x.get("score").getAsInt());
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("leaderboard", new JsonArray());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
            body.getAsJsonArray("leaderboard").add(rows.get(i));
            if (rows.get(i).get("user_name").getAsString().equals(user))
                body.add("user_data", rows.get(i));
        }
        return body;
    }

    private static JsonObject score(JsonObject quiz, String user) {
        for (JsonElement row : quiz.getAsJsonArray("scores"))
            if (row.getAsJsonObject().get("user_name").getAsString().equals(user))
                return row.getAsJsonObject();
        return null;
    }

    private static long time(long loaded, JsonObject quiz, String key) {
        return loaded + quiz.get(key).getAsLong() * 1000;
    }

    private static boolean live(long loaded, JsonObject quiz) {
        long now = System.currentTimeMillis();
        return time(loaded, quiz, "starts_in") <= now && now < time(loaded, quiz, "ends_in");
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
