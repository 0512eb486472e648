package velnenix.sample;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;

import java.util.Map;

/**
 * `run.sh layout`: a host screen whose layout holds a FlyyCheckInView and a FlyyWidget styled
 * with custom attributes.
 */
public class LayoutJob implements Jobs.Job {
    @Override
    public Activity run(Application app, Map<String, String> args) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.activity_host);
        return host;
    }
}
