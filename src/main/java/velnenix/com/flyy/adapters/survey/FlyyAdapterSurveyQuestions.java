/*
 * Renders the options of one survey question in one of three row styles chosen by contentViewType:
 * "text", "image", or any other value as a rating row. onCreateViewHolder and onBindViewHolder
 * branch on the same string, so the cast in each bind matches the holder that was created. Tapping
 * a row posts a SurveyViewDataModel to the SurveyViewModel taken from the context, then marks that
 * row selected and redraws the whole list. Highlighting depends on two shared fields:
 * selectedItem, the tapped position, and selectedId, a preset option id that every click handler
 * clears to -1.
 */
package velnenix.com.flyy.adapters.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPSQuestionsData;
import velnenix.com.flyy.viewmodel.SurveyViewDataModel;
import velnenix.com.flyy.viewmodel.SurveyViewModel;

public class FlyyAdapterSurveyQuestions extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    String contentViewType;
    List<FlyyPSQuestionsData.PSOption> flyyPSOptions;
    /**
     * Adapter position of the option last tapped here; -1 means nothing tapped yet, so no position
     * matches.
     */
    private int selectedItem = -1;
    /**
     * Option id given by the caller that starts out highlighted; each click handler sets it to -1,
     * so after any tap only the tapped position stays highlighted.
     */
    private int selectedId;

    public FlyyAdapterSurveyQuestions(Context context, String contentViewType, List<FlyyPSQuestionsData.PSOption> flyyPSOptions, int selectedId) {
        this.context = context;
        this.contentViewType = contentViewType;
        this.flyyPSOptions = flyyPSOptions;
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, with no null check.
        return flyyPSOptions.size();
    }

//first of all check for the content type
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For the same owner ViewModelProvider returns the same SurveyViewModel instance, so every
        // row posts to one shared model. The cast throws ClassCastException if context is not a
        // ViewModelStoreOwner.
        SurveyViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(SurveyViewModel.class);
        FlyyPSQuestionsData.PSOption psOption = flyyPSOptions.get(position);
        // The match ignores case, so "Text" or "IMAGE" pick those branches; every other value
        // falls through to the rating row.
        if (contentViewType.equalsIgnoreCase("text")) {
            handleTextViewHolder((TextViewHolder) holder, psOption, viewModel, position);

        } else if (contentViewType.equalsIgnoreCase("image")) {
            handleImageViewHolder((ImageViewHolder) holder, psOption, viewModel, position);

        } else {
            handleRatingViewHolder((RatingViewHolder) holder, psOption, viewModel, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must branch exactly like onBindViewHolder, or the holder casts there would fail.
        if (contentViewType.equalsIgnoreCase("text")) {
            View view = LayoutInflater.from(context).inflate(R.layout.content_flyy_polls_text, parent, false);
            return new TextViewHolder(view);
        } else if (contentViewType.equalsIgnoreCase("image")) {
            View view = LayoutInflater.from(context).inflate(R.layout.content_flyy_poll_image, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_flyy_survey_rating_bar, parent, false);
            return new RatingViewHolder(view);

        }
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPolls;
        TextView tvOption;
        LinearLayout llPoll;
        TextView tvOptionProgress;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPolls = itemView.findViewById(R.id.iv_flyy_polls);
            tvOption = itemView.findViewById(R.id.flyy_option);
            llPoll = itemView.findViewById(R.id.ll_poll_flyy);
            tvOptionProgress = itemView.findViewById(R.id.flyy_option_progress);

        }
    }


    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvOption;
        TextView tvOptionProgress;
        LinearLayout llPoll;
        ProgressBar progressBar;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.flyy_option);
            tvOptionProgress = itemView.findViewById(R.id.flyy_option_progress);
            llPoll = itemView.findViewById(R.id.ll_poll_flyy);
            progressBar = itemView.findViewById(R.id.progressbar_custom_flyy);

            // Replaces the label's XML layout params with wrap-content ones and fixed pixel
            // margins of 50 left and right and 20 top and bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(50, 20, 50, 20);
            tvOption.setLayoutParams(layoutParams);
        }
    }

    static class RatingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRatingBar;
        ImageView ivEmoji;
        TextView tvRating;

        public RatingViewHolder(@NonNull View itemView) {
            super(itemView);
            llRatingBar = itemView.findViewById(R.id.ll_rating_bar);
            ivEmoji = itemView.findViewById(R.id.iv_flyy_emoji);
            tvRating = itemView.findViewById(R.id.tv_rating);
        }
    }

    //text options
    private void handleTextViewHolder(TextViewHolder viewHolder, FlyyPSQuestionsData.PSOption option, SurveyViewModel viewModel, int position) {
        viewHolder.tvOption.setText(option.getTitle());
        // Hides the result counter and progress bar, so text rows show only the option title.
        viewHolder.tvOptionProgress.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        setTextColor(viewHolder.tvOption);
        setTextColor(viewHolder.tvOptionProgress);
        viewHolder.tvOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        viewHolder.tvOptionProgress.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        FlyyUtility.changeBackgroundColor(viewHolder.llPoll, "#ffffff");

        // A row is highlighted when it is the tapped position or carries the preset id. For
        // example, with selectedId 7 and nothing tapped, only the option with id 7 gets the
        // highlight stroke; after a tap selectedId is -1, so only the tapped position does.
        if (selectedItem == position || selectedId == option.getId()) {
            setStrokeColorCustom(viewHolder.llPoll, "#C7222A");
        } else {
            setStrokeColorCustom(viewHolder.llPoll, "#ffffff");
        }

        // Posts the row's adapter position at click time, with -1 in the two slots where rating
        // rows pass width and left x, then clears the preset id and redraws every row.
        viewHolder.llPoll.setOnClickListener(v -> {
            viewModel.setViewData(new SurveyViewDataModel(viewHolder.getAdapterPosition(), -1, -1, option, contentViewType));
            selectedId = -1;
            // Passes the position captured at bind time, while the posted data above uses
            // getAdapterPosition at click time.
            setSelectedItem(position);
        });
    }

    //image options
    private void handleImageViewHolder(ImageViewHolder viewHolder, FlyyPSQuestionsData.PSOption option, SurveyViewModel viewModel, int position) {
        viewHolder.tvOption.setText(option.getTitle());
        setTextColor(viewHolder.tvOption);
        setTextColor(viewHolder.tvOptionProgress);
        FlyyUtility.setGlide(context, option.getOptionImageUrl(), viewHolder.ivPolls);

        // Uses the same highlight rule as text rows: tapped position or preset id.
        if (selectedItem == position || selectedId == option.getId()) {
            setStrokeColorCustom(viewHolder.llPoll, "#C7222A");
        } else {
            setStrokeColorCustom(viewHolder.llPoll, "#ffffff");
        }
        FlyyUtility.changeBackgroundColor(viewHolder.llPoll, "#ffffff");

        viewHolder.llPoll.setOnClickListener(v -> {
            viewModel.setViewData(new SurveyViewDataModel(viewHolder.getAdapterPosition(), -1, -1, option, contentViewType));
            selectedId = -1;
            setSelectedItem(position);
        });

        viewHolder.tvOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        viewHolder.tvOptionProgress.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }

    //rating view
    private void handleRatingViewHolder(RatingViewHolder viewHolder, FlyyPSQuestionsData.PSOption option, SurveyViewModel viewModel, int position) {
        viewHolder.tvRating.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        FlyyUtility.setGlide(context, option.getOptionImageUrl(), viewHolder.ivEmoji);
        // Locks the emoji on every bind; the selected branch below unlocks it again, so a recycled
        // view never keeps an earlier unlocked state.
        setLocked(viewHolder.ivEmoji);
        viewHolder.tvRating.setText(option.getTitle());

        // A selected rating row gets an opaque white bar and a full-colour emoji. An unselected
        // row gets a white bar at alpha 0x80 (about half transparent) and a greyed, dimmed emoji.
        if (selectedItem == position || selectedId == option.getId()) {
            FlyyUtility.changeBackgroundColor(viewHolder.llRatingBar, "#ffffff");
            // With custom colours on, both branches use the stored primary text colour, so only
            // the default greys differ between selected and unselected rows.
            if (FlyyUtility.getCustomPSTQStatus(context)) {
                setTextColor(viewHolder.tvRating);
            } else {
                viewHolder.tvRating.setTextColor(Color.parseColor("#4C4C4C"));
            }
            setUnlocked(viewHolder.ivEmoji);
        } else {
            FlyyUtility.changeBackgroundColor(viewHolder.llRatingBar, "#80FFFFFF");
            if (FlyyUtility.getCustomPSTQStatus(context)) {
                setTextColor(viewHolder.tvRating);
            } else {
                viewHolder.tvRating.setTextColor(Color.parseColor("#474747"));
            }
            setLocked(viewHolder.ivEmoji);

        }

        viewHolder.llRatingBar.setOnClickListener(v -> {
            // Records the tapped bar's left x in window coordinates and its width, so the posted
            // data also carries where the chosen rating sits on screen.
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int leftX = location[0];
            int width = v.getWidth();
            viewModel.setViewData(new SurveyViewDataModel(viewHolder.getAdapterPosition(), width, leftX, option, contentViewType));
            // Unlike text and image rows, this handler selects by getAdapterPosition at click time
            // rather than by the position captured at bind.
            selectedId = -1;

            //now just set the flag of this item
            setSelectedItem(viewHolder.getAdapterPosition());

        });

    }

    // greys out and dims the icon
    public static void setLocked(ImageView icon) {
        // Saturation 0 renders the image in greyscale, and alpha 128 out of 255 draws it at
        // roughly half opacity.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        icon.setColorFilter(filter);
        icon.setImageAlpha(128);

    }

    /**
     * Undoes setLocked by removing the colour filter and restoring full opacity, 255.
     */
    public static void setUnlocked(ImageView icon) {
        icon.setColorFilter(null);
        icon.setImageAlpha(255);

    }


    /**
     * Does nothing when custom colours are off, so the layout's own colour stays. parseColor
     * throws if the stored preference is not a colour string.
     */
    private void setTextColor(TextView textView) {
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            textView.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
        }
    }

    /**
     * Draws a 6-pixel border on the view's background, which must be a GradientDrawable or the
     * cast throws ClassCastException. White, in any case, marks an unselected row and is applied
     * as given. Any other colour is the highlight and is replaced by the stored button colour when
     * custom colours are on.
     */
    private void setStrokeColorCustom(View view, String color) {
        if (view != null) {
            GradientDrawable background = (GradientDrawable) view.getBackground();
            if (!color.equalsIgnoreCase("#ffffff")) {
                background.setStroke(6, Color.parseColor(isCustomPSTQ() ? getCustomBtnColor() : color));
            } else {
                background.setStroke(6, Color.parseColor(color));
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old highlight is cleared in the same pass
     * that draws the new one.
     */
    public void setSelectedItem(int position) {
        this.selectedItem = position;
        notifyDataSetChanged();
    }

    /**
     * Button colour string from shared preferences; it is used only as the highlight stroke when
     * custom colours are on.
     */
    private String getCustomBtnColor() {
        return FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_BG_COLOR_PSTQ);
    }

    /**
     * Same custom PSTQ flag that setTextColor checks, returned boxed.
     */
    private Boolean isCustomPSTQ() {
        return FlyyUtility.getCustomPSTQStatus(context);
    }
}
