package velnenix.com.flyy.model;

import java.util.ArrayList;

import ub.c_2;

/**
 * A check-in offer with streak counts and milestones. Flags and counts are primitives, so they
 * read false and 0 when unset. The strings and the milestone list stay null.
 */
public class FlyyCheckInOffer {
    @c_2("currency_icon_url")
    String currencyIconUrl;

    @c_2("button_text")
    String buttonText;

    @c_2("is_live")
    boolean isLive;

    @c_2("checked_in")
    boolean checkedIn;

    @c_2("show_banner")
    boolean showBanner;

    @c_2("deeplink")
    String deepLink;

    @c_2("description")
    String description;

    @c_2("event_id")
    String eventId;

    @c_2("milestones")
    ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList;

    /**
     * A primitive id reads 0 when unset, so a missing id and a real 0 look the same.
     */
    @c_2("id")
    int id;

    @c_2("image_url")
    String imageUrl;

    @c_2("offer_terms")
    String offerTerms;

    @c_2("offer_type_title")
    String offerTypeTitle;

    @c_2("reward_on_every")
    String rewardOnEvery;

    /**
     * streak and totalStreak are stored separately, and nothing here keeps streak at or below
     * totalStreak.
     */
    @c_2("streak")
    int streak;

    @c_2("total_streak")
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

    /**
     * Returns the stored list itself, which may be null. Changes made to it change this offer.
     */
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

    /**
     * The field is named isLive, so the accessor pair is isLive and setLive rather than isIsLive
     * and setIsLive.
     */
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
