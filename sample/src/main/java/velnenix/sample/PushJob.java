package velnenix.sample;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import velnenix.com.flyy.helpers.FlyyNotificationHandler;

/**
 * `run.sh push key=value ...`: the pairs (other than steps and stand-in options) become a data
 * message, handled as a host's messaging service does.
 */
public class PushJob implements Jobs.Job {
    @Override
    public Activity run(Application app, Map<String, String> args) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sample@fcm.googleapis.com");
        for (Map.Entry<String, String> e : args.entrySet())
            if (!e.getKey().matches(Jobs.RUN_KEYS))
                message.addData(e.getKey(), e.getValue());
        FlyyNotificationHandler.handleNotification(app, message.build(), null, null);
        return null;
    }
}
