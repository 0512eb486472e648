/*
 * Renders check-in milestones as day rows, one row per milestone, and styles each row by where its
 * day falls against the streak. The constructor fixes the streak, reward icon, currency icon URL
 * and checked-in flag for the adapter's whole life, so a new streak or check-in state needs a new
 * adapter. onCreateViewHolder inflates fac_item_rv and FACViewHolder looks up its views once.
 * onBindViewHolder then sets text, icons, alphas and background for that position.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferMilestones;

public class FACAdapter extends RecyclerView.Adapter<FACAdapter.FACViewHolder> {

    Context context;
    List<FlyyOfferMilestones> facDataList;
    /**
     * One-based day number of the current day; rows at index streak - 1 and below count as
     * reached.
     */
    int streak;
    int titleColor;
    Drawable rewardIcon;
    String currencyIconURL;
    /**
     * Decides only whether the current day's row shows the checked-in icon; past rows show it
     * either way.
     */
    boolean checkedIn;

    @NonNull
    @Override
    public FACAdapter.FACViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fac_item_rv, parent, false);
        return new FACViewHolder(view);
    }

    public FACAdapter(Context context, List<FlyyOfferMilestones> facDataList, int streak, int titleColor, Drawable rewardIcon, String currencyIconURL, boolean checkedIn) {
        this.context = context;
        this.facDataList = facDataList;
        this.streak = streak;
        // the streak is never shown below the first day
        this.streak = Math.max(this.streak, 1);
        this.titleColor = titleColor;
        this.rewardIcon = rewardIcon;
        this.currencyIconURL = currencyIconURL;
        this.checkedIn = checkedIn;
    }

    @Override
    public void onBindViewHolder(@NonNull FACViewHolder holder, int position) {
        // The title uses the milestone's value, while the amount shown below it comes from
        // getMaxPrice.
        holder.tv_facReward.setText(String.format("Day %s", facDataList.get(position).getValue()));

        holder.tv_facRewardVal.setText(String.valueOf(facDataList.get(position).getMaxPrice()));

        holder.tv_facReward.setTextColor(titleColor);

        holder.lv_Reward.setVisibility(View.VISIBLE);

        holder.lv_Reward.setColorFilter(Color.WHITE);

        holder.im_facReward.setVisibility(View.VISIBLE);

        // Only a non-null URL loads and shows the currency icon; rows with no reward hide it again
        // further down.
        if (currencyIconURL != null) {
            FlyyUtility.setGlide(context, currencyIconURL, holder.im_facRewardVal);
            holder.im_facRewardVal.setVisibility(View.VISIBLE);
        }

        if (rewardIcon != null) {
            holder.im_facReward.setVisibility(View.VISIBLE);
            holder.im_facReward.setImageDrawable(rewardIcon);
        } else {
            holder.im_facReward.setVisibility(View.GONE);
        }

        // days before the current one are marked as checked in; today only once checked in
        if (position + 1 <= streak) {
            if (position + 1 < streak) {
                holder.im_facReward.setVisibility(View.VISIBLE);
                holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                // Past rows draw the currency icon at alpha 200 of 255, and future rows draw it at
                // 100.
                holder.im_facRewardVal.setImageAlpha(200);
            } else if (checkedIn) {
                holder.im_facReward.setVisibility(View.VISIBLE);
                holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
            }
        } else {
            holder.lv_Reward.setImageAlpha(50);
            holder.tv_facReward.setAlpha((float) 0.5);
            holder.tv_facRewardVal.setAlpha((float) 0.5);
            holder.im_facRewardVal.setImageAlpha(100);
            holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.fac_dottedborder));
        }

        // Only the last row hides lv_Reward.
        if (position == facDataList.size() - 1) {
            holder.lv_Reward.setVisibility(View.GONE);
        }
        // This block runs after the streak block above and sets the background and title and
        // amount alphas again for every row, so its values are the ones that remain on screen.
        if (!facDataList.get(position).isHasReward()) {
            // A milestone without a reward shows only its day title and hides both the amount and
            // the currency icon.
            holder.tv_facRewardVal.setVisibility(View.GONE);
            holder.im_facRewardVal.setVisibility(View.GONE);
            if (position + 1 <= streak) {
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_facrv_reward));
                holder.lv_Reward.setImageAlpha(100);
                holder.tv_facReward.setAlpha((float) 1);
                holder.tv_facRewardVal.setAlpha((float) 1);
            } else {
                holder.lv_Reward.setImageAlpha(50);
                holder.tv_facReward.setAlpha((float) 0.5);
                holder.tv_facRewardVal.setAlpha((float) 0.5);
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.fac_dottedborder));
            }
        } else {
            // Set visible explicitly because a recycled view may come from a no-reward row, where
            // the amount was hidden.
            holder.tv_facRewardVal.setVisibility(View.VISIBLE);
            if (position + 1 <= streak) {
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_facrv_reward));
                holder.lv_Reward.setImageAlpha(100);
                holder.tv_facReward.setAlpha((float) 1);
                holder.tv_facRewardVal.setAlpha((float) 1);
                if (position + 1 < streak) {
                    holder.im_facReward.setVisibility(View.VISIBLE);
                    holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                    holder.im_facRewardVal.setImageAlpha(200);
                } else if (checkedIn) {
                    holder.im_facReward.setVisibility(View.VISIBLE);
                    holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                }
            } else {
                holder.lv_Reward.setImageAlpha(50);
                holder.tv_facReward.setAlpha((float) 0.5);
                holder.tv_facRewardVal.setAlpha((float) 0.5);
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.fac_dottedborder));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The stored list reference is read on each call, so changes to that list reach the screen
        // after a notify call on the adapter.
        return facDataList.size();
    }

    /**
     * Finds the six row views once per inflated row, so binding does not search the view tree each
     * time; both text views get the regular font here rather than at bind time.
     */
    public class FACViewHolder extends RecyclerView.ViewHolder {
        TextView tv_facReward;
        ImageView im_facReward;
        ImageView lv_Reward;
        TextView tv_facRewardVal;
        ImageView im_facRewardVal;
        LinearLayout layout_facRV;

        public FACViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_facReward = itemView.findViewById(R.id.tv_facrv_reward);
            im_facReward = itemView.findViewById(R.id.iv_facrv_reward);
            lv_Reward = itemView.findViewById(R.id.lv_facrv_reward);
            tv_facRewardVal = itemView.findViewById(R.id.tv_facrv_rewardVal);
            im_facRewardVal = itemView.findViewById(R.id.iv_facrv_rewardVal);
            layout_facRV = itemView.findViewById(R.id.layout_facRV);

            tv_facReward.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tv_facRewardVal.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        }
    }
}
