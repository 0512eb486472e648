/*
 * Shows the survey's final screen: a greeting with the user's name, the user's own profile (title,
 * description and image) and a horizontal list of the other profiles, all taken from the intent
 * extras. Entries matching the user's own profile are removed before the list reaches the adapter.
 * Like the thank-you screen, it keeps a static activityInstance and routes the back key and the
 * close icon to FlyyUtility.finishAndNavigateToHome.
 */
package velnenix.com.flyy.views.survey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.survey.FlyyAdapterSurveyFinalScreen;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPSQuestionsData;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyySurveyFinalScreenSecond extends AppCompatActivity {

    /**
     * Cleared in onDestroy only while it still refers to this instance.
     */
    public static Activity activityInstance;
    private Context context = this;
    LinearLayoutManager linearLayoutManager;
    ImageView ivClose, ivSurveyFs;
    TextView tvUserName, tvContent, tvSubHeading, tvContent1, tvContent2, tvContent3;
    LinearLayout llInfo;
    RecyclerView rvRiskProfiles;
    private FlyyAdapterSurveyFinalScreen flyyAdapterSurveyFinalScreen;

    private void setFontFamily(){
        ((TextView)findViewById(R.id.tv_title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvUserName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvSubHeading.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvContent.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    }

    @Override
    public void onBackPressed() {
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
        setContentView(R.layout.activity_flyy_survey_final_screen_second);
        activityInstance = this;

        FlyyUtility.setStatusbarColor(getWindow());

        tvUserName = findViewById(R.id.tv_username);
        tvSubHeading = findViewById(R.id.tv_sub_heading);
        tvContent = findViewById(R.id.tv_content);
        rvRiskProfiles = findViewById(R.id.rv_risk_profiles);
        ivSurveyFs = findViewById(R.id.iv_survey_fs);
        ivClose = findViewById(R.id.iv_close);
        llInfo = findViewById(R.id.ll_info_flyy);

        // Horizontal, so the other profiles scroll sideways in one row.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvRiskProfiles.setLayoutManager(linearLayoutManager);

        // Text colours are parsed straight from shared preferences: the primary colour for the
        // title, name and sub heading, and the description colour for the content.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            if(FlyyUtility.isLogoHide(context)) {
                findViewById(R.id.iv_logo).setVisibility(View.INVISIBLE);
            }
            else {
                FlyyUtility.setGlide(context, FlyyUtility.getSharedPrefData(context, FlyyUtility.LOGO_URL_PSTQ), findViewById(R.id.iv_logo));            }
            ((TextView)findViewById(R.id.tv_title)).setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
            tvUserName.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
            tvSubHeading.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
            tvContent.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.DESCRIPTION_COLOR_PSTQ)));
        }

        // The intent must carry extras, because both values are read from this bundle without a
        // null check.
        Bundle extras = getIntent().getExtras();
        // Unchecked cast. The extra is expected to hold a serializable list of AdditionalData.
        List<FlyyPSQuestionsData.AdditionalData> additionalDataList = (List<FlyyPSQuestionsData.AdditionalData>) extras.getSerializable("additional_data_flyy");
        FlyyPSQuestionsData.UserData userData = (FlyyPSQuestionsData.UserData) extras.getSerializable("user_data_flyy");

        // Gson leaves out null fields by default, so a UserData whose fields are all null
        // serializes to "{}" and is treated the same as no user data.
        Gson gson = new Gson();
        String userDataJson = gson.toJson(userData);
        if (userData!=null && !userDataJson.equals("{}")){
            tvUserName.setText(String.format("Hi %s", FlyyUtility.getUserName(context)));
            tvSubHeading.setText(userData.getTitle());
            tvContent.setText(userData.getDescription());
            FlyyUtility.setGlide(context, userData.getImageUrl(), ivSurveyFs);
        }
        else {
            // Without user data the image is hidden and the greeting is still set. The sub heading
            // and content keep their layout text.
            ivSurveyFs.setVisibility(View.GONE);
            tvUserName.setText(String.format("Hi %s", FlyyUtility.getUserName(context)));
        }

        if (additionalDataList!=null) {

            // Drop the user's own profile from the list of other profiles
            if (userData != null && !userDataJson.equals("{}")){
                // Walks backwards so removing index i does not shift entries still to be checked.
                // For example, with 4 entries, removing index 2 leaves indices 1 and 0 where they
                // were.
                for (int i=additionalDataList.size()-1; i>=0; i--){
                    FlyyPSQuestionsData.AdditionalData additionalData = additionalDataList.get(i);
                    // An entry matches when both scores are equal and the titles match ignoring
                    // case, so "Moderate" and "moderate" with the same scores count as the user's
                    // profile.
                    if (userData.getFromScore().equals(additionalData.getFromScore()) &&
                            userData.getToScore().equals(additionalData.getToScore()) &&
                            userData.getTitle().equalsIgnoreCase(additionalData.getTitle())){
                        // Removes from the deserialized list in place, and the loop continues, so
                        // every matching entry is dropped, not just the first.
                        additionalDataList.remove(i);
                    }
                }
            }

            // The adapter is attached only when the list extra is present. Otherwise the
            // RecyclerView is left without one.
            flyyAdapterSurveyFinalScreen = new FlyyAdapterSurveyFinalScreen(context, additionalDataList);
            rvRiskProfiles.setAdapter(flyyAdapterSurveyFinalScreen);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyUtility.finishAndNavigateToHome();
            }
        });

        setFontFamily();

        // Sent once per onCreate, after the screen is filled in.
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("survey_final_risk_profiles_screen_visited");
        flyyUIEvent.sendCallback();

    }

}
