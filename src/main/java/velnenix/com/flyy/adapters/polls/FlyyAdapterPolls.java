/*
 * Shows the options of one poll question, either as text rows with a progress bar or as image
 * tiles, depending on contentViewType. Until an answer exists, tapping an option sends it through
 * savePSQuestion. On success the option list is replaced by the one in the reply, and
 * setSelectedItem rebinds every row in result mode, showing each option's percentage with taps
 * disabled. When isAlreadyPlay is true, rows open in result mode and the earlier answer in
 * flyyAlreadyResponseData is outlined. The chosen option gets a coloured stroke, which uses the
 * custom button colour when the custom theme is on.
 */
package velnenix.com.flyy.adapters.polls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPSQuestionsData;
import velnenix.com.flyy.model.FlyySavePSData;
import velnenix.com.flyy.model.SavePSQuestionData;

/**
 * This Adapter is used to show all the polls options
 */
public class FlyyAdapterPolls extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with "image", ignoring case, in both onCreateViewHolder and onBindViewHolder; any
     * other value selects the text layout.
     */
    String contentViewType;
    List<FlyyPSQuestionsData.PSOption> flyyPSOptions;
    Context context;
    /**
     * Sent as the poll id with every saved answer.
     */
    int pollId;
    /**
     * Stays -1 until an answer is saved; once it is set, every row binds in result mode because
     * the tap check requires -1.
     */
    private int selectedItem = -1; // Default is no item selected
    /**
     * Set only in onAttachedToRecyclerView, so setSelectedItem needs the adapter attached first.
     */
    private RecyclerView recyclerView;
    /**
     * The earlier answer for this poll, or null when there is none; its selected option is
     * outlined on every bind.
     */
    FlyyPSQuestionsData.Response flyyAlreadyResponseData;
    Boolean isAlreadyPlay;

    public FlyyAdapterPolls(Context context, List<FlyyPSQuestionsData.PSOption> flyyPSOptions, String contentViewType, int pollId, Boolean isAlreadyPlay, FlyyPSQuestionsData.Response flyyAlreadyResponseData) {
        this.context = context;
        this.contentViewType = contentViewType;
        this.flyyPSOptions = flyyPSOptions;
        this.pollId = pollId;
        this.isAlreadyPlay = isAlreadyPlay;
        this.flyyAlreadyResponseData = flyyAlreadyResponseData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // This check must agree with the one in onBindViewHolder, since the holder cast there
        // relies on the same contentViewType.
        if (this.contentViewType.equalsIgnoreCase("image")) {
            view = LayoutInflater.from(this.context).inflate(R.layout.content_flyy_poll_image, viewGroup, false);
            return new ImageViewHolder(view);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.content_flyy_polls_text, viewGroup, false);
            return new TextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int pos) {
        final FlyyPSQuestionsData.PSOption data = this.flyyPSOptions.get(pos);

        if (!this.contentViewType.equalsIgnoreCase("image")) {
            TextViewHolder holder = (TextViewHolder) viewHolder;

            // Option Text
            holder.tvOption.setText(data.getTitle());
            // Result views start hidden on each bind and are shown again only in the result branch
            // below.
            holder.tvOptionProgress.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

            //Set Dynamic Text Colors
            setTextColor(holder.tvOption);
            setTextColor(holder.tvOptionProgress);

            //Set Dynamic Progress bar Bg Color
            if (FlyyUtility.getCustomPSTQStatus(context)) {
                // Tints the progress bar with the stored primary text colour only when the custom
                // theme is on; otherwise the layout's tint stays.
                holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ))));
            }

            //Set Default Fonts
            holder.tvOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            holder.tvOptionProgress.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

            // Resets the background and stroke on every bind so a rebound row does not keep an
            // earlier highlight.
            FlyyUtility.changeBackgroundColor(holder.llPollOption, "#ffffff");
            if (selectedItem == pos) {
                setStrokeColorCustom(holder.llPollOption, "#C7222A");
            } else {
                setStrokeColorCustom(holder.llPollOption, "#ffffff");
            }

            if (flyyAlreadyResponseData != null) {
                // Applied after the selection stroke, so the earlier answer stays outlined even
                // when selectedItem points elsewhere.
                if (flyyAlreadyResponseData.getSelectedOption().equals(data.getId())) {
                    setStrokeColorCustom(holder.llPollOption, "#C7222A");
                }
            }

            //Check Button Clicked
            if (selectedItem == -1 && !isAlreadyPlay) {
                holder.llPollOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time, so the position passed on is
                        // current even if rows moved since this bind.
                        savePSQuestion(data.getPsQuestionId(), data.getId(), holder.getAdapterPosition());
                    }
                });
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tvOptionProgress.setVisibility(View.VISIBLE);

                // The bar takes the truncated whole number while the text keeps the full value,
                // e.g. 66.7 gives a bar at 66 and the label "66.7%".
                holder.progressBar.setProgress(data.getPercentage().intValue());
                holder.tvOptionProgress.setText(String.format("%s%%", data.getPercentage()));
                // Clearing the listener removes any tap handler left from an earlier answer-mode
                // bind.
                holder.llPollOption.setOnClickListener(null);
            }

        } else {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;

            // Option Text
            holder.tvOption.setText(data.getTitle());

            //Set Dynamic Text Colors
            setTextColor(holder.tvOption);
            setTextColor(holder.tvOptionProgress);

            //Set Image
            FlyyUtility.setGlide(context, data.getOptionImageUrl(), holder.ivPollImage);

            //Set default Bg Color
            FlyyUtility.changeBackgroundColor(holder.llPollOption, "#ffffff");

            //Check if Item is selected
            if (selectedItem == pos) {
                setStrokeColorCustom(holder.llPollOption, "#C7222A");
            } else {
                setStrokeColorCustom(holder.llPollOption, "#ffffff");
            }

            if (flyyAlreadyResponseData != null) {
                if (flyyAlreadyResponseData.getSelectedOption().equals(data.getId())) {
                    setStrokeColorCustom(holder.llPollOption, "#C7222A");
                }
            }

            //Check Button Clicked
            if (selectedItem == -1 && !isAlreadyPlay) {
                holder.tvOptionProgress.setVisibility(View.GONE);
                holder.ivPollImage.setVisibility(View.VISIBLE);
                holder.llPollOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePSQuestion(data.getPsQuestionId(), data.getId(), holder.getAdapterPosition());
                    }
                });
            } else {
                // In result mode an image tile hides its picture and shows only the percentage
                // text, as this layout has no progress bar.
                holder.ivPollImage.setVisibility(View.GONE);
                holder.tvOptionProgress.setVisibility(View.VISIBLE);
                holder.tvOptionProgress.setText(String.format("%s%%", data.getPercentage()));
                holder.llPollOption.setOnClickListener(null);
            }

            //Set Default Fonts
            holder.tvOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            holder.tvOptionProgress.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        }
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null option list, unlike the null check in the other adapter.
        return this.flyyPSOptions.size();
    }

    /**
     * This method is used to attach the reference of Recycler view
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so setSelectedItem can scroll to the chosen option.
        this.recyclerView = recyclerView;
    }

    /**
     * This method is used to call savePSQuestion API for every option select
     * @param psQuestionId
     * @param optionId
     * @param pos
     */
    private void savePSQuestion(int psQuestionId, int optionId, int pos) {
        // The dialog is shown before the call and hidden again on each response and failure path.
        FlyyUtility.showProgressDialogCustom(context, context.getString(R.string.please_wait_flyy));
        List<SavePSQuestionData> psQuestionList = new ArrayList<>();
        // Each request carries a single question and option pair.
        SavePSQuestionData data = new SavePSQuestionData(psQuestionId, optionId);
        psQuestionList.add(data);

        FlyySavePSData savePsData = new FlyySavePSData(psQuestionList);

        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        // Enqueued asynchronously; Retrofit on Android delivers the callbacks on the main thread,
        // so the views can be updated there.
        Call<FlyyPSQuestionsData> call = apiInterface.savePSQuestion(pollId,savePsData);
        call.enqueue(new Callback<FlyyPSQuestionsData>() {
            @Override
            public void onResponse(Call<FlyyPSQuestionsData> call, Response<FlyyPSQuestionsData> response) {
                FlyyUtility.hideProgressDialogCustom();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // Takes the options of the first question in the reply, which carry the
                        // percentages shown in result mode; setSelectedItem then rebinds with
                        // them.
                        flyyPSOptions = response.body().getPsQuestions().get(0).getOptions();
                        setSelectedItem(pos);
                    } else {
                        // A reply marked unsuccessful shows the server's message if there is one,
                        // and leaves the rows tappable.
                        if (response.body().getMessage() != null) {
                            FlyyUtility.showToast(context, response.body().getMessage());
                        }
                    }
                } else {
                    // An HTTP error status also leaves the rows tappable, with a generic toast.
                    FlyyUtility.hideProgressDialogCustom();
                    FlyyUtility.showToast(context, context.getResources().getString(R.string.something_went_wrong_try_again_flyy));
                }
            }

            @Override
            public void onFailure(Call<FlyyPSQuestionsData> call, Throwable t) {
                // Network or conversion failures end the same way as an HTTP error.
                t.printStackTrace();
                FlyyUtility.hideProgressDialogCustom();
                FlyyUtility.showToast(context, context.getResources().getString(R.string.something_went_wrong_try_again_flyy));
            }
        });
    }

    /**
     * This method works for setting the selected item/option
     * @param position
     */
    public void setSelectedItem(int position) {
        // Marks the option, scrolls to it and rebinds every row, so all of them leave answer mode
        // at once.
        selectedItem = position;
        recyclerView.scrollToPosition(position);
        notifyDataSetChanged();
    }

    /**
     * This view holder represents the Polls layout for poll which have images
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPollImage;
        LinearLayout llPollOption;
        TextView tvOption, tvOptionProgress;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPollImage =  itemView.findViewById(R.id.iv_flyy_polls);
            tvOption = itemView.findViewById(R.id.flyy_option);
            llPollOption = itemView.findViewById(R.id.ll_poll_flyy);
            tvOptionProgress = itemView.findViewById(R.id.flyy_option_progress);
        }
    }
    /*
        This view holder represents the Polls layout for poll which have Text
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvOption, tvOptionProgress;
        LinearLayout llPollOption;
        ProgressBar progressBar;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.flyy_option);
            tvOptionProgress = itemView.findViewById(R.id.flyy_option_progress);
            llPollOption = itemView.findViewById(R.id.ll_poll_flyy);
            progressBar = itemView.findViewById(R.id.progressbar_custom_flyy);
        }
    }

    /**
     * The custom button colour stored in preferences, used as the selection stroke when the custom
     * theme is on.
     */
    private String getCustomBtnColor() {
        return FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_BG_COLOR_PSTQ);
    }

    private Boolean isCustomPSTQ() {
        return FlyyUtility.getCustomPSTQStatus(context);
    }

    /**
     * Draws a 6 px stroke on the view's background, which must be a GradientDrawable. White is
     * drawn as given; any other colour becomes the custom button colour when the custom theme is
     * on, so "#C7222A" turns into the stored button colour.
     */
    private void setStrokeColorCustom(View view, String color) {
        if (view != null) {
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            if (!color.equalsIgnoreCase("#ffffff"))
                drawable.setStroke(6, Color.parseColor(isCustomPSTQ() ? getCustomBtnColor() : color));
            else drawable.setStroke(6, Color.parseColor(color));
        }

    }

    private void setTextColor(TextView textView) {
        // Only applies with the custom theme on; otherwise the layout's text colour stays.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            textView.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
        }
    }
}
