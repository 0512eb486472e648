package velnenix.com.flyy.views;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's history screens.
 */
public class FlyyBaseActivity extends AppCompatActivity {
}
