/*
 * Shows the check-in offer passed in the intent, which FlyyOffers unpacks from its parcelled JSON.
 * onCreate fills the title and description as HTML and themes the button. It then lists the
 * milestones and disables the button if the offer is already checked in. A tap either checks in
 * through FlyyUtility.checkin or opens the offer's deeplink. showMilestones can be called again
 * later to redraw the list.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.customview.FACAdapter;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOffers;

/**
 * The check-in offer handed in as flyy_offer_data: its title, description, one row per milestone
 * and the check-in button.
 */
public class FlyyCheckinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_checkin);
        FlyyOffers offers = getIntent().getParcelableExtra("flyy_offer_data");
        TextView tvTitle = findViewById(R.id.tv_fac_title);
        TextView tvDescription = findViewById(R.id.tv_fac_desc);
        TextView tvCheckin = findViewById(R.id.tv_fac_checkin);
        // If the title or description is null, its setText is skipped and the view keeps its
        // layout text.
        if (offers.getTitle() != null)
            tvTitle.setText(FlyyUtility.getHtmlString(offers.getTitle()));
        if (offers.getDescription() != null)
            tvDescription.setText(FlyyUtility.getHtmlString(offers.getDescription()));
        FlyyUtility.changeBackgroundThemeColor(tvCheckin);
        showMilestones(offers);
        // This runs after showMilestones and only changes the button. A disabled view does not
        // deliver clicks, so the listener below never fires once the offer is checked in.
        if (offers.isCheckedIn()) {
            tvCheckin.setText("Checked In");
            tvCheckin.setEnabled(false);
        }
        tvCheckin.setOnClickListener(v -> {
            // With no event id, the check-in happens right here; the activity and button are
            // passed so the helper can update them. With an event id, the user is sent to the
            // deeplink instead.
            if (offers.getEventId() == null)
                FlyyUtility.checkin(this, tvCheckin, offers, null, null, true);
            else
                FlyyUtility.openDeeplinkWithWebView(this, offers.getDeeplink());
        });
    }

    /** Shows the offer's milestones; FlyyUtility.checkin calls it again after a check-in. */
    public void showMilestones(FlyyOffers offers) {
        RecyclerView recyclerView = findViewById(R.id.rv_fac);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each call builds a new adapter from the offer passed in, so the rows show that offer's
        // milestones, streak, currency icon and checked-in state. Text is drawn in the primary
        // text color and rewards with the reward drawable.
        recyclerView.setAdapter(new FACAdapter(this, offers.getFlyyOfferMilestones(), offers.getStreak(),
                ContextCompat.getColor(this, R.color.colorPrimaryTextFlyy), ContextCompat.getDrawable(this, R.drawable.reward_flyy),
                offers.getCurrencyIconUrl(), offers.isCheckedIn()));
    }
}
