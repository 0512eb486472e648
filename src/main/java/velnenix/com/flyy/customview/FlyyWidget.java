/*
 * Builds a row of three tappable tiles from an inflated layout, styles it from XML attributes, and
 * makes each tile open a Flyy screen. The constructor calls widgetInit first, which inflates the
 * layout into this view and looks up the container, tiles, icons and titles, so every styling step
 * after it depends on those lookups. It then reads the custom attributes once and applies colours,
 * corner radii, stroke, icons, titles, text size and font. It recycles the TypedArray before it
 * attaches the click listeners. Each GradientDrawable field is shared, one by all three tiles and
 * the other by all three icons, so one attribute set styles the whole row.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyWidget extends LinearLayout {

    /**
     * inflate is given this view as parent, so it attaches the layout and returns this view
     * itself; lookups through this field search the inflated children.
     */
    View widgetRootView;
    LinearLayout widgetContainer;
    LinearLayout widgetTile1,widgetTile2,widgetTile3;
    /**
     * Created once in widgetInit; the first backs all three tiles and the second all three icon
     * images, so a change to either restyles every tile or icon.
     */
    GradientDrawable widgetTileShape, widgetImageShape;
    ImageView widgetImg1,widgetImg2,widgetImg3;
    TextView widgetTextRewards,widgetTextOffers,widgetTextWallet;
    /**
     * Valid only until recycle near the end of the constructor; nothing reads it after that.
     */
    TypedArray widgetArray;
    int widgetTileBgColor;
    int containerBgColor;

    public FlyyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before the attributes are applied, because every view field used below is null
        // until the layout is inflated and looked up.
        widgetInit();

        // No default style attribute or style resource is given, so any attribute left unset in
        // XML falls to the default passed to each getter below.
        widgetArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomWidget, 0, 0);

        //Container Color
        containerBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_containerBackgroundColor, Color.parseColor("#F8F7FC"));

        // getColor yields 0 only for a fully transparent colour; in that case the container keeps
        // the background from the layout.
        if(containerBgColor != 0){
            widgetContainer.setBackgroundColor(containerBgColor);
        }


        //Tile color
        widgetTileBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBackgroundColor, Color.parseColor("#FFFFFF"));

        //Corner radius
        int tileRadiusValue = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonCornerRadius, 50);

        //Border Width
        int tileBorderWidthVal = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonBorderWidth, 1);


        //Border color
        int borderTileColorVal = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBorderColor, Color.parseColor("#FFFFFF"));

        //Setting Values
        widgetTileShape.setColor(widgetTileBgColor);
        // The defaults passed to getDimensionPixelSize are raw pixels, not dp: 50 stays 50 px on
        // every screen density, while an XML value such as 20dp is converted to pixels.
        widgetTileShape.setCornerRadius(tileRadiusValue);
        widgetTileShape.setStroke(tileBorderWidthVal,borderTileColorVal);

        // All three tiles receive the same drawable instance.
        widgetTile1.setBackground(widgetTileShape);
        widgetTile2.setBackground(widgetTileShape);
        widgetTile3.setBackground(widgetTileShape);



        //Image Background color
        int iconTileBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconBackgroundColor, Color.parseColor("#654EA3"));

        //Image Corner radius
        int iconCornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_iconCornerRadius, 100);

        //Image Color
        int iconColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconColor, Color.parseColor("#FFFFFF"));


        //Setting Values
        widgetImageShape.setColor(iconTileBgColor);
        // The default of 100 is again raw pixels; a radius at least half the icon's size gives
        // fully rounded ends.
        widgetImageShape.setCornerRadius(iconCornerRadius);

        widgetImg1.setBackground(widgetImageShape);
        widgetImg2.setBackground(widgetImageShape);
        widgetImg3.setBackground(widgetImageShape);

        // The single-int setColorFilter tints only the image drawable, in SRC_ATOP mode; the round
        // background shape keeps iconTileBgColor.
        widgetImg1.setColorFilter(iconColor);
        widgetImg2.setColorFilter(iconColor);
        widgetImg3.setColorFilter(iconColor);


        //Icon Images
        Drawable rewardsImage = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_rewardsButtonIcon);
        Drawable offersImage = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_offersButtonIcon);
        Drawable walletImage = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_walletButtonIcon);

        // getDrawable and getString return null for unset attributes, so the layout's own icons
        // and titles stay unless XML replaces them.
        if(rewardsImage != null){
            widgetImg1.setImageDrawable(rewardsImage);
        }

        if(offersImage != null){
            widgetImg2.setImageDrawable(offersImage);
        }

        if(walletImage != null){
            widgetImg3.setImageDrawable(walletImage);
        }



        //Button Titles
        String rewardText = widgetArray.getString(R.styleable.FlyyCustomWidget_rewardsButtonTitle);
        String offersText = widgetArray.getString(R.styleable.FlyyCustomWidget_offersButtonTitle);
        String walletText = widgetArray.getString(R.styleable.FlyyCustomWidget_walletButtonTitle);

        if(rewardText != null){
            widgetTextRewards.setText(rewardText);
        }

        if(offersText != null){
            widgetTextOffers.setText(offersText);
        }

        if(walletText != null){
            widgetTextWallet.setText(walletText);
        }


        //Button Title Color
        int textTileColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonTitleTextColor, Color.parseColor("#080808"));

        widgetTextRewards.setTextColor(textTileColor);
        widgetTextOffers.setTextColor(textTileColor);
        widgetTextWallet.setTextColor(textTileColor);


        //Button Text Size
        int textTileSize = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        // textTileSize is already in pixels, so the PX unit stops a second scaling; the default is
        // 14sp converted with display metrics, e.g. 14 × a scaled density of 2.0 = 28 px.
        widgetTextRewards.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTileSize);
        widgetTextOffers.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTileSize);
        widgetTextWallet.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTileSize);



        //Button Text Family
        int textTileFont = R.styleable.FlyyCustomWidget_buttonTitleTextFont;

        // The bold typeface from widgetInit is replaced only when the XML sets a font.
        if (widgetArray.hasValue(textTileFont)) {
            Typeface textTileFontFamily = widgetArray.getFont(textTileFont);
            widgetTextRewards.setTypeface(textTileFontFamily);
            widgetTextOffers.setTypeface(textTileFontFamily);
            widgetTextWallet.setTypeface(textTileFontFamily);
        }
        // Every attribute has been read by this point; the listeners below do not touch the array.
        widgetArray.recycle();



        // Each listener captures the constructor's context, so navigation starts from the context
        // the widget was inflated with.
        widgetTile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Flyy.navigateToRewardsActivity(context);
            }
        });

        widgetTile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Flyy.navigateToOffersActivity(context);
            }
        });

        widgetTile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Flyy.navigateToWalletActivity(context);

            }
        });



    }

    private void widgetInit() {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        widgetRootView = inflater.inflate(R.layout.flyy_custom_widget, this);

        widgetTileShape = new GradientDrawable();
        widgetImageShape = new GradientDrawable();

        widgetContainer = widgetRootView.findViewById(R.id.flyyWidget_container);

        widgetTile1 = widgetRootView.findViewById(R.id.widget_tile1);
        widgetTile2 = widgetRootView.findViewById(R.id.widget_tile2);
        widgetTile3 = widgetRootView.findViewById(R.id.widget_tile3);

        widgetImg1 = widgetRootView.findViewById(R.id.widget_img1);
        widgetImg2 = widgetRootView.findViewById(R.id.widget_img2);
        widgetImg3 = widgetRootView.findViewById(R.id.widget_img3);

        widgetTextRewards = widgetRootView.findViewById(R.id.widget_rewards);
        widgetTextOffers = widgetRootView.findViewById(R.id.widget_offers);
        widgetTextWallet = widgetRootView.findViewById(R.id.widget_wallet);

        // Default bold typeface for all titles; the constructor overrides it only when
        // buttonTitleTextFont is set.
        widgetTextRewards.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        widgetTextOffers.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        widgetTextWallet.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);


    }
}
