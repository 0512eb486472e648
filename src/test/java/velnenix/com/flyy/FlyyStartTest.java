package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryActivity;

/** The host app starts the SDK, and a screen loads the user's data from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlyyStartTest {
    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void hostStartsTheSdkAndAScreenLoadsFromTheBackend() {
        Application app = RuntimeEnvironment.getApplication();
        Flyy.init(app, "partner-1", Flyy.PRODUCTION);
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        FlyyLeaderBoardHistoryActivity screen = Robolectric.setupActivity(FlyyLeaderBoardHistoryActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_leaderboard_history);
        TestBackend.waitFor(() -> rows.getChildCount() > 0);
        // The stand-in ranks the user the SDK names in its header ("user-1": 30 of 30, 60, 50 is 3rd).
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_flh_rank)).getText().toString());
    }
}
