/*
 * Settings for a floating action button as decoded from JSON: position, colour and icon URL
 * strings, a deeplink with its type, a show flag, and int values for size, days and times. Fields
 * are plain values with matching getters and setters; none are parsed, validated or defaulted
 * beyond Java's own 0, false and null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyFABConfiguration {

    @Expose
    @SerializedName("position")
    private String position;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("deeplink_type")
    private String deeplinkType;

    @Expose
    @SerializedName("deeplink")
    private String deeplink;

    /**
     * A missing show_to_user key leaves this false.
     */
    @Expose
    @SerializedName("show_to_user")
    private boolean showToUser;

    /**
     * size, num_days and num_times are ints, so missing keys read as 0; this class sets no unit or
     * range for any of them.
     */
    @Expose
    @SerializedName("size")
    private int size;

    @Expose
    @SerializedName("num_days")
    private int numDays;



    @Expose
    @SerializedName("num_times")
    private int numTimes;

    public int getSize() {
        return size;
    }

    public int getNumDays() {
        return numDays;
    }

    public int getNumTimes() {
        return numTimes;
    }

    /**
     * Returned as the raw string; unlike FlyyColor, nothing here checks that it parses as a
     * colour.
     */
    public String getColor() {
        return color;
    }

    public String getPosition() {
        return position;
    }
    public String getDeeplink() {
        return deeplink;
    }

    public String getDeeplinkType() {
        return deeplinkType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShowToUser() {
        return showToUser;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDeeplinkType(String deeplinkType) {
        this.deeplinkType = deeplinkType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public void setNumTimes(int numTimes) {
        this.numTimes = numTimes;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShowToUser(boolean showToUser) {
        this.showToUser = showToUser;
    }


    public void setSize(int size) {
        this.size = size;
    }
}
