package velnenix.com.flyy.model;

import ub.a_2;
import ub.c_2;

/**
 * Floating button settings, none of them checked here. color is a plain string, not parsed as
 * FlyyColor does. size, numDays and numTimes read 0 when unset.
 */
public class FlyyFABConfiguration {

    @a_2
    @c_2("position")
    private String position;

    @a_2
    @c_2("color")
    private String color;

    @a_2
    @c_2("icon_url")
    private String iconUrl;

    @a_2
    @c_2("deeplink_type")
    private String deeplinkType;

    @a_2
    @c_2("deeplink")
    private String deeplink;

    /**
     * A primitive, so the button reads as hidden whenever the value is unset.
     */
    @a_2
    @c_2("show_to_user")
    private boolean showToUser;

    @a_2
    @c_2("size")
    private int size;

    /**
     * numDays and numTimes are independent counts. Nothing here relates one to the other or
     * rejects negative values.
     */
    @a_2
    @c_2("num_days")
    private int numDays;



    @a_2
    @c_2("num_times")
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
