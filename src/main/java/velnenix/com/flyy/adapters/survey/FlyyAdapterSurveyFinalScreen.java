/*
 * Shows a list of survey additional-data entries as rows built from the item_survey_final_screen
 * layout, each with an image loaded through FlyyUtility.setGlide and a title in the regular Flyy
 * font. The adapter reads the list it was given directly, so that list's size and order decide the
 * rows. When the custom PSTQ status flag is on, titles take the primary text colour stored in
 * shared preferences.
 */
package velnenix.com.flyy.adapters.survey;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPSQuestionsData;

public class FlyyAdapterSurveyFinalScreen extends RecyclerView.Adapter<FlyyAdapterSurveyFinalScreen.Holder> {
    Context context;
    List<FlyyPSQuestionsData.AdditionalData> data;

    public FlyyAdapterSurveyFinalScreen(Context context, List<FlyyPSQuestionsData.AdditionalData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_survey_final_screen, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Position comes from RecyclerView and must lie within data.size(); there is no bounds or
        // null check here.
        FlyyPSQuestionsData.AdditionalData item = data.get(position);
        FlyyUtility.setGlide(context, item.getImageUrl(), holder.ivSurveyRp);
        holder.tvContentRp.setText(item.getTitle());
        holder.tvContentRp.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

        // The colour string is read from shared preferences on every bind, and Color.parseColor
        // throws IllegalArgumentException if the stored value is not a valid colour.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            holder.tvContentRp.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the image and title views once per inflated row, so each bind reuses them instead
     * of searching again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivSurveyRp;
        TextView tvContentRp;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivSurveyRp = itemView.findViewById(R.id.iv_survey_rp);
            tvContentRp = itemView.findViewById(R.id.tv_content_rp);
        }
    }
}
