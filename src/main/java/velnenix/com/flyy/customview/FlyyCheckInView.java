/*
 * Shows the daily check-in offer as a widget with a title, description or banner, a horizontal
 * step view of days and a check-in button. Creating the view inflates its layout and starts a
 * network fetch of check-in details. When the reply succeeds, loadViews fills the texts, and
 * setStepsView loads the currency icon before initStepView configures the steps. The shown offer
 * is kept as the root view's tag for both click handlers. The fetch outcome is reported to the
 * static Flyy.flyyCheckInViewOfferStatus listener when one is set.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.helpers.FlyyHorizontalStepsViewClickListener;
import velnenix.com.flyy.helpers.FlyyLog;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyCheckinActivity;

public class FlyyCheckInView extends LinearLayout {

    Context context;
    View rootView;
    TextView tvCheckin;
    TextView tvCheckinTitle;
    TextView tvCheckinDescription;
    FlyyHorizontalStepView stepView;
    ImageView bannerImage;
    LinearLayout llStepView;
    LinearLayout llTextDescription;
    /**
     * Read from the FlyyCustomCheckInView attributes, each falling back to a library color or
     * white when the layout XML leaves it unset.
     */
    int titleColor, descriptionColor;
    /**
     * Null until the currency icon loads; the fallback icon used after a failed load is not stored
     * here.
     */
    Drawable rewardDrawable;
    int checkInButtonTextColor;
    int daysColor, earnColor;

    /**
     * This two-argument constructor is the only one, so the view is created by inflating layout
     * XML. init starts the fetch before the attributes are read, but the colors are still set in
     * time: Retrofit delivers the enqueued reply on the main thread, which cannot run it until
     * this constructor returns.
     */
    public FlyyCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomCheckInView, 0, 0);
        checkInButtonTextColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_btn_text_color, Color.WHITE);
        titleColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_title_color, getResources().getColor(R.color.colorPrimaryTextFlyy));
        descriptionColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_description_color, getResources().getColor(R.color.colorSecondaryTextFlyy));
        daysColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_days_color, getResources().getColor(R.color.uncompleted_text_color_flyy));
        earnColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_earn_color, getResources().getColor(R.color.uncompleted_text_color_flyy));
        typedArray.recycle();
    }

    /**
     * Asynchronous request for check-in details; the view is filled only when the body reports
     * success and contains an offer.
     */
    private void fetchCheckInData() {
        Call<FlyyCheckInDetailsData> call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchCheckInDetails();
        call.enqueue(new Callback<FlyyCheckInDetailsData>() {
            @Override
            public void onFailure(Call<FlyyCheckInDetailsData> call, Throwable t) {
                FlyyLog.d("TAG", "onFailure: ");
                // A failed request passes the throwable's message to the listener; the log line
                // carries no details.
                if (Flyy.flyyCheckInViewOfferStatus != null)
                    Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(t.getMessage());
            }

            @Override
            public void onResponse(Call<FlyyCheckInDetailsData> call, Response<FlyyCheckInDetailsData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        FlyyOffers checkInOffer = response.body().getFlyyOffers();

                        // Liveness is reported before rendering. A successful body with no offer
                        // neither renders nor reports an error.
                        if (Flyy.flyyCheckInViewOfferStatus != null && checkInOffer != null)
                            Flyy.flyyCheckInViewOfferStatus.isFlyyCheckInOfferLive(checkInOffer.isLive());

                        if (checkInOffer != null) {

                            // false keeps loadViews from starting another fetch, which would
                            // otherwise repeat on every reply.
                            loadViews(checkInOffer, false);
                        }
                    } else {
                        // Covers both a null body and a body whose success flag is false, and
                        // passes on the HTTP status message.
                        if (Flyy.flyyCheckInViewOfferStatus != null)
                            Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                    }
                } else {
                    if (Flyy.flyyCheckInViewOfferStatus != null)
                        Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                }
            }
        });
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's views as children of this
        // LinearLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.flyy_custom_checkin_view, this);
        tvCheckin = rootView.findViewById(R.id.tv_check_in);
        tvCheckinTitle = rootView.findViewById(R.id.tv_custom_checkin_title);
        tvCheckinDescription = rootView.findViewById(R.id.tv_custom_checkin_desc);
        stepView = rootView.findViewById(R.id.step_view_flyy);
        llStepView = rootView.findViewById(R.id.ll_step_view);
        llTextDescription = rootView.findViewById(R.id.ll_text_description);
        bannerImage = rootView.findViewById(R.id.iv_custom_checkin_banner);

        tvCheckinTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvCheckinDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvCheckin.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        FlyyUtility.changeBackgroundThemeColor(tvCheckin);
        fetchCheckInData();
    }

    /**
     * Called from a Glide callback, so the step view is configured only after the icon load
     * succeeds or fails.
     */
    private void initStepView(FlyyHorizontalStepView stepView, FlyyOffers offers, Drawable rewardDrawable) {
        try {
            stepView.setOnStepsViewClickListener(new FlyyHorizontalStepsViewClickListener() {
                @Override
                public void onStepClick(int position, Rect rippleRect) {
                    int[] location = new int[2];
                    stepView.getLocationOnScreen(location);
                    // The tapped step's position is used directly as an index into the offer's
                    // milestones, so both lists need the same order and length. The popup gets the
                    // tap point inside the step view plus the view's screen position.
                    FlyyUtility.popup(context, rippleRect.centerX(), rippleRect.centerY(), location, offers, offers.getFlyyOfferMilestones().get(position));
                }
            });
            List<FlyyStepBean> stepBeanList = FlyyUtility.getBeanList(context, offers, rewardDrawable);
            int itemCount = stepBeanList.size();
            // The width is the step count times a per-step dp width from resources, converted to
            // pixels; seven steps at N dp each give 7N dp.
            int totalWidth = itemCount * context.getResources().getInteger(R.integer.steps_view_item_width);
            int width = FlyyUtility.dpToPx(totalWidth);
            stepView.getLayoutParams().width = width;

            // mutate gives this drawable its own state, so the theme color filter does not tint
            // other uses of the same resource.
            Drawable todayBg = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_default_flyy).mutate();
            todayBg.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)), PorterDuff.Mode.SRC_ATOP);

            Drawable highlight = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_flyy);
            Drawable wrappedHighLight = DrawableCompat.wrap(highlight);
            DrawableCompat.setTint(wrappedHighLight, Color.parseColor(FlyyUtility.getThemeColor(context)));

            // The offer's streak is passed as the completing position, earnColor goes to the
            // completed-text setter and daysColor goes to the uncompleted one.
            stepView.setCompletingPosition(offers.getStreak()).setStepViewTexts(stepBeanList)
                    .setTextSize(12)
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepViewComplectedTextColor(earnColor)
                    .setStepViewUnComplectedTextColor(daysColor)
                    .setStepsViewIndicatorCompleteIcon(highlight)
                    .setStepsViewIndicatorDefaultIcon(todayBg)
                    .setStepsViewIndicatorAttentionIcon(highlight);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the widget from an offer and can also be called from outside with new data. With
     * replaceContent true it also starts a fetch, whose reply calls this method again with false,
     * so the passed offer shows first and the fetched one then replaces it.
     */
    public void loadViews(FlyyOffers offers, boolean replaceContent) {
        if (replaceContent)
            fetchCheckInData();
        FlyyUtility.changeBackgroundThemeColor(tvCheckin);
        tvCheckin.setTextColor(checkInButtonTextColor);
        tvCheckinTitle.setTextColor(titleColor);
        tvCheckinDescription.setTextColor(descriptionColor);

        setStepsView(context, stepView, offers);

        if (offers.getTitle() != null && !offers.getTitle().isEmpty()) {
            tvCheckinTitle.setText(FlyyUtility.getHtmlString(offers.getTitle()));
        } else {
            tvCheckinTitle.setVisibility(View.GONE);
        }

        if (offers.getDescription() != null && !offers.getDescription().isEmpty()) {
            tvCheckinDescription.setText(FlyyUtility.getHtmlString(offers.getDescription()));
        } else {
            tvCheckinDescription.setVisibility(View.GONE);
        }

        // A checked-in offer gets fixed text and a disabled button whatever its button text.
        // Otherwise the offer's text is used only when non-empty, and the layout's text stays when
        // it is empty.
        if (offers.isCheckedIn()) {
            tvCheckin.setText("Checked In");
            tvCheckin.setEnabled(false);
        } else if (offers.getButtonText() != null && !offers.getButtonText().isEmpty()) {
            tvCheckin.setText(offers.getButtonText());
        }
        // A banner offer replaces the title and description with the image, which loads only when
        // a URL is given.
        if (offers.isShowBanner()) {
            tvCheckinTitle.setVisibility(View.GONE);
            tvCheckinDescription.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            if (offers.getImageUrl() != null)
                FlyyUtility.setGlide(context, offers.getImageUrl(), bannerImage);

        }

        // Stored on the root view so the click listeners read the offer from the most recent
        // loadViews call.
        rootView.setTag(offers);

        tvCheckin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyOffers clickedOffer = (FlyyOffers) rootView.getTag();
                // The click event is sent before any action, so it is reported both for an
                // in-place check-in and for a deeplink.
                FlyyUIEvent flyyUIEvent = new FlyyUIEvent(clickedOffer.getId(), clickedOffer.getOfferTypeTitle(), "home_checkin_clicked");
                flyyUIEvent.sendCallback();
                // With no event id the check-in runs here and uses rewardDrawable, which is null
                // while the currency icon has not loaded. With an event id, the user is sent to
                // the deeplink of the offer passed to this call.
                if (clickedOffer.getEventId() == null) {
                    FlyyUtility.checkin(context, tvCheckin, clickedOffer, stepView, rewardDrawable, true);
                } else {
                    FlyyUtility.openDeeplinkWithWebView(context, offers.getDeeplink());
                }
            }
        });
        // The 1000 ms debounce keeps quick repeat taps from opening several detail screens.
        llTextDescription.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyCheckinActivity.class);
                // The tag is cast to Parcelable for the intent, so the stored FlyyOffers must be
                // Parcelable or this throws ClassCastException.
                intent.putExtra("flyy_offer_data", (Parcelable) rootView.getTag());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Both Glide caches are off, so every call downloads the image again before passing a drawable
     * to initStepView.
     */
    void setStepsView(Context context, FlyyHorizontalStepView stepView, FlyyOffers offers) {

        // the currency icon is used as the reward drawable; fall back to the default icon if it can't be loaded
        Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(offers.getCurrencyIconUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Also saved in the field, so a later check-in click passes the same icon
                        // to FlyyUtility.checkin.
                        rewardDrawable = new BitmapDrawable(context.getResources(), resource);
                        initStepView(stepView, offers, rewardDrawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        initStepView(stepView, offers, ContextCompat.getDrawable(context, R.drawable.reward_flyy));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }
}
