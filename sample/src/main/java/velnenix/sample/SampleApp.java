package velnenix.sample;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import velnenix.com.flyy.Flyy;

/**
 * The sample host app: starts the SDK against the backend given by the system property
 * "flyy.baseUrl" and prints what the SDK reports to the host.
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
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
