package velnenix.com.flyy.model;

import android.graphics.drawable.Drawable;

/**
 * One step of FlyyHorizontalStepView: its label and, for a day with a reward, the reward icon.
 */
public class FlyyStepBean {
    public final String name;
    public final Drawable rewardIcon;

    public FlyyStepBean(String name, Drawable rewardIcon) {
        this.name = name;
        this.rewardIcon = rewardIcon;
    }
}
