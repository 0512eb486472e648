/*
 * Details of one refer-and-earn offer as decoded from JSON: display texts, currency label and
 * icon, image, FAQ and terms links, and a list of FlyyOfferEventsResponse entries carrying
 * per-event reward ranges. FlyyOffersReferAndEarnResponse.getOffer returns an instance of this
 * class, and FlyyOfferResponse holds a list of those wrappers.
 */
package velnenix.com.flyy.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferReferAndEarnResponse {

    @SerializedName("currency_icon_url")
    String currencyIconUrl;

    @SerializedName("currency_label")
    String currencyLabel;

    /**
     * Kept as one String; any formatting it carries is passed through untouched.
     */
    @SerializedName("details")
    String details;

    @SerializedName("faqs_link")
    String faqsLink;

    /**
     * Unlike the poll lists in FlyyAllPollData, getOfferEvents has no empty-list fallback, so it
     * returns null when offer_events is missing.
     */
    @SerializedName("offer_events")
    List<FlyyOfferEventsResponse> offerEvents;

    /**
     * An int, so a missing id key reads as 0.
     */
    @SerializedName("id")
    int id;

    @SerializedName("button_text")
    String buttonText;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("tnc_link")
    String tncLink;

    public String getButtonText() {
        return buttonText;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getDetails() {
        return details;
    }

    public String getFaqsLink() {
        return faqsLink;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<FlyyOfferEventsResponse> getOfferEvents() {
        return offerEvents;
    }

    public String getTncLink() {
        return tncLink;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFaqsLink(String faqsLink) {
        this.faqsLink = faqsLink;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOfferEvents(List<FlyyOfferEventsResponse> offerEvents) {
        this.offerEvents = offerEvents;
    }

    public void setTncLink(String tncLink) {
        this.tncLink = tncLink;
    }
}
