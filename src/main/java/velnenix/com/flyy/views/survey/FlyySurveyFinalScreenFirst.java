/*
 * Shows the survey thank-you screen, restyles it from stored custom settings when they are
 * enabled, and sends a screen-visited UI event. The static activityInstance points at the live
 * instance from onCreate until that instance is destroyed. Both the back key and the close icon
 * end in FlyyUtility.finishAndNavigateToHome.
 */
package velnenix.com.flyy.views.survey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyySurveyFinalScreenFirst extends AppCompatActivity {

    /**
     * Cleared in onDestroy only while it still points at this instance, so a newer instance is not
     * wiped when an older one is destroyed.
     */
    public static Activity activityInstance;
    private Context context = this;
    ImageView ivClose;
    TextView tvHeading, tvContent;

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the stored
     * value for key must be a valid colour.
     */
    private int getColor(String key) {
        return Color.parseColor(FlyyUtility.getDarkThemeColor(context, key));
    }

    /**
     * Must run after tvHeading and tvContent are looked up, which is why onCreate calls it near
     * its end.
     */
    private void setFontFamily(){
        ((TextView)findViewById(R.id.tv_title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvHeading.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvContent.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity before the app is sent home.
        super.onBackPressed();
        FlyyUtility.finishAndNavigateToHome();
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_survey_final_screen_first);
        activityInstance = this;

        FlyyUtility.setStatusbarColor(getWindow());

        tvHeading = findViewById(R.id.tv_heading);
        tvContent = findViewById(R.id.tv_content);
        ivClose = findViewById(R.id.iv_close);

        // Without the custom status the layout's own text, colours and logo stay. With it, all
        // three come from shared preferences.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            tvHeading.setText(FlyyUtility.getSharedPrefData(context, FlyyUtility.THANK_YOU_TITLE_PSTQ));
            tvContent.setText(FlyyUtility.getSharedPrefData(context, FlyyUtility.THANK_YOU_DESCRIPTION_PSTQ));
            tvHeading.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            tvContent.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            ((TextView)findViewById(R.id.tv_title)).setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            // INVISIBLE rather than GONE, so the logo's space in the layout is kept.
            if(FlyyUtility.isLogoHide(context)) {
                findViewById(R.id.iv_logo).setVisibility(View.INVISIBLE);
            }
            else {
                FlyyUtility.setGlide(context, FlyyUtility.getSharedPrefData(context, FlyyUtility.LOGO_URL_PSTQ), findViewById(R.id.iv_logo));            }
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyUtility.finishAndNavigateToHome();
            }
        });

        setFontFamily();

        // Sent from each onCreate, so a recreated activity reports the visit again.
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("survey_final_thank_you_screen_visited");
        flyyUIEvent.sendCallback();


    }

}
