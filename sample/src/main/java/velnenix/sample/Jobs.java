package velnenix.sample;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The named jobs of `run.sh <job>`: one line per job, each in its own class.
 */
public class Jobs {
    /** Runs a job; returns the activity to show (its texts and PNG), or null. */
    public interface Job {
        Activity run(Application app, Map<String, String> args) throws Exception;
    }

    static final Map<String, Job> ALL = new HashMap<>();

    /** run.sh's own keys (steps, stand-in and host options): neither a screen's extras nor a message's data. */
    static final String RUN_KEYS = "click|scroll|tap|wait|backend|confetti|seed\\..*|style\\..*";

    static {
        // Each area registers its job here, e.g. ALL.put("push", new PushJob());
        ALL.put("flutter", new FlutterJob());
        ALL.put("layout", new LayoutJob());
        ALL.put("push", new PushJob());
        ALL.put("track", new TrackJob());
        ALL.put("quiz-history", new QuizHistoryJob());
    }
}
