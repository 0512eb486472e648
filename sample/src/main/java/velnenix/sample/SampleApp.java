package velnenix.sample;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyColor;

/**
 * The sample host app: starts the SDK against the backend given by the system property
 * "flyy.baseUrl", styles it and sets the confetti colours from run.sh's options
 * (style.<name>=<value>, confetti=<colour>,...), and prints what the SDK reports to the host.
 */
public class SampleApp extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        Flyy.init(this, "sample-partner-token", Flyy.PRODUCTION);
        Flyy.setUser(this, "user-1", "Sample User");
        Flyy.setBaseUrl(this, System.getProperty("flyy.baseUrl", "http://localhost/"));
        Flyy.flyyUIEventListener = event -> System.out.println("ui event: " + event.getEvent() + " id=" + event.getId() + (event.getTitle() == null ? "" : " title=" + event.getTitle()));
        Flyy.flyyCheckInViewOfferStatus = new Flyy.FlyyCheckInViewOfferStatus() {
            @Override
            public void flyyCheckInError(String message) {
                System.out.println("check-in error: " + message);
            }

            @Override
            public void isFlyyCheckInOfferLive(boolean isLive) {
                System.out.println("check-in offer live: " + isLive);
            }
        };
        for (String arg : (String[]) System.getProperties().getOrDefault("sample.args", new String[0])) {
            String value = arg.substring(arg.indexOf('=') + 1);
            if (arg.startsWith("style."))
                Flyy.setStyle(this, styleKey(arg.substring(6, arg.indexOf('='))), value);
            else if (arg.startsWith("confetti=")) {
                List<FlyyColor> colors = new ArrayList<>();
                for (String code : value.split(","))
                    try {
                        colors.add(new FlyyColor(code));
                    } catch (IllegalArgumentException e) {
                        System.out.println("confetti: " + e.getMessage());
                    }
                FlyyColor.setColorList(colors);
            }
        }
    }

    /** A FlyyUtility constant's value by its name (THEME_COLOR, DARK_MODE, ...), else the key as given. */
    private static String styleKey(String name) {
        try {
            return (String) FlyyUtility.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return name;
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
