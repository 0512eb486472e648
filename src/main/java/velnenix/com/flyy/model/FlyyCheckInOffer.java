/*
 * Describes one check-in offer as decoded from JSON: display texts, image and currency icon URLs,
 * a deeplink, an event id, live, checked-in and banner flags, streak counters and a list of
 * FlyyOfferMilestones. Gson maps each snake_case key to its field through @SerializedName.
 * Primitive fields keep 0 or false when a key is missing, while String and list fields stay null.
 * The getters and setters only read and write fields, with no checks or defaults.
 */
package velnenix.com.flyy.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FlyyCheckInOffer {
    @SerializedName("currency_icon_url")
    String currencyIconUrl;

    @SerializedName("button_text")
    String buttonText;

    /**
     * The field is named isLive, so its accessors are isLive() and setLive(boolean); renaming the
     * field would not change the JSON key, which comes only from the annotation.
     */
    @SerializedName("is_live")
    boolean isLive;

    @SerializedName("checked_in")
    boolean checkedIn;

    @SerializedName("show_banner")
    boolean showBanner;

    @SerializedName("deeplink")
    String deepLink;

    @SerializedName("description")
    String description;

    @SerializedName("event_id")
    String eventId;

    /**
     * Declared as ArrayList rather than List, and null when the milestones key is absent, so
     * callers must check before iterating.
     */
    @SerializedName("milestones")
    ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList;

    /**
     * A numeric id here, unlike the String eventId; a missing key leaves 0, which looks the same
     * as a real id of 0.
     */
    @SerializedName("id")
    int id;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("offer_terms")
    String offerTerms;

    @SerializedName("offer_type_title")
    String offerTypeTitle;

    /**
     * Kept as a String although the other counters are ints, so it is neither parsed nor
     * range-checked here.
     */
    @SerializedName("reward_on_every")
    String rewardOnEvery;

    /**
     * streak and totalStreak are stored independently as ints and both read 0 when their keys are
     * missing.
     */
    @SerializedName("streak")
    int streak;

    @SerializedName("total_streak")
    int totalStreak;

    public String getButtonText() {
        return buttonText;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }

    public ArrayList<FlyyOfferMilestones> getFlyyOfferMilestonesArrayList() {
        return flyyOfferMilestonesArrayList;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public int getStreak() {
        return streak;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFlyyOfferMilestonesArrayList(ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList) {
        this.flyyOfferMilestonesArrayList = flyyOfferMilestonesArrayList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setOfferTerms(String offerTerms) {
        this.offerTerms = offerTerms;
    }

    public void setOfferTypeTitle(String offerTypeTitle) {
        this.offerTypeTitle = offerTypeTitle;
    }

    public void setRewardOnEvery(String rewardOnEvery) {
        this.rewardOnEvery = rewardOnEvery;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }
}
