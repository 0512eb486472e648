/*
 * Holds a banner's image URL and deeplink, read by Gson from image_url and deeplink.
 */
package velnenix.com.flyy.model.quiz;

public class FlyyQuizBanner {
    private String image_url;
    private String deeplink;

    public String getImage_url() {
        return image_url;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
