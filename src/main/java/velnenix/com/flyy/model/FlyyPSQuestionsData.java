/*
 * Holds a decoded question-set reply: success flag and message, whether the user already
 * responded, PsQuestion entries each with PSOption choices, Response records pairing a question id
 * with a selected option, score bands as AdditionalData, a UserData entry with the same fields,
 * and title, subtitle, description and score-screen texts. Gson fills every nesting level by the
 * @SerializedName keys. A few getters turn null into a default (alreadyPlayed to false,
 * psQuestions to an empty list, percentage and score to zero) so callers can use them directly;
 * the rest return null when keys are missing.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyPSQuestionsData {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Gson matches only the key spelled in the annotation, already_responed, while the field and
     * accessors say alreadyPlayed; changing the annotation changes which JSON key is read.
     */
    @Expose
    @SerializedName("already_responed")
    private Boolean alreadyPlayed;

    @Expose
    @SerializedName("ps_questions")
    private List<PsQuestion> psQuestions;

    /**
     * Here additional_data decodes to a typed list of AdditionalData, but in PsQuestion and
     * PSOption the same key decodes to a plain Object.
     */
    @Expose
    @SerializedName("additional_data")
    private List<AdditionalData> additionalData;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("score_screen")
    private String scoreScreen;

    @Expose
    @SerializedName("sub_title")
    private String subTitle;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Each Response carries a question id and a selected option id; nothing here checks that those
     * ids match entries in psQuestions.
     */
    @Expose
    @SerializedName("responses")
    private List<Response> responses;

    @Expose
    @SerializedName("user_data")
    private UserData userData;

    /**
     * No fallback: null when additional_data is missing.
     */
    public List<AdditionalData> getAdditionalData() {
        return additionalData;
    }

    /**
     * Defaults to false when the key is absent, so the result can be unboxed without a null check;
     * setAlreadyPlayed(null) brings back the same default.
     */
    public Boolean getAlreadyPlayed() {
        return alreadyPlayed != null ? alreadyPlayed : false;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns a new empty ArrayList on each call when psQuestions is null, so adding to that
     * result does not change this object.
     */
    public List<PsQuestion> getPsQuestions() {
        return psQuestions != null ? psQuestions : new ArrayList<>();
    }

    /**
     * Unlike getPsQuestions, this returns null when responses is missing.
     */
    public List<Response> getResponses() {
        return responses;
    }

    public String getScoreScreen() {
        return scoreScreen;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * May be null; unboxing it in a condition throws NullPointerException when success is absent.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setAdditionalData(List<AdditionalData> additionalData) {
        this.additionalData = additionalData;
    }

    public void setAlreadyPlayed(Boolean alreadyPlayed) {
        this.alreadyPlayed = alreadyPlayed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPsQuestions(List<PsQuestion> psQuestions) {
        this.psQuestions = psQuestions;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public void setScoreScreen(String scoreScreen) {
        this.scoreScreen = scoreScreen;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * One score band with Integer fromScore and toScore bounds plus a title, description and
     * image. Either bound may be null, and nothing here orders them or says whether they are
     * inclusive. Implements Serializable, which the outer class does not.
     */
    public static class AdditionalData implements Serializable {

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("from_score")
        private Integer fromScore;

        @Expose
        @SerializedName("image_url")
        private String imageUrl;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("to_score")
        private Integer toScore;

        public String getDescription() {
            return description;
        }

        public Integer getFromScore() {
            return fromScore;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public Integer getToScore() {
            return toScore;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFromScore(Integer fromScore) {
            this.fromScore = fromScore;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToScore(Integer toScore) {
            this.toScore = toScore;
        }
    }

    /**
     * One question with its type strings, title, image and list of PSOption choices.
     * additionalData is typed Object, so Gson decodes whatever JSON sits there into its generic
     * maps, lists, strings, doubles or booleans.
     */
    public static class PsQuestion {

        @Expose
        @SerializedName("additional_data")
        private Object additionalData;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("image_url")
        private String imageUrl;

        @Expose
        @SerializedName("option_type")
        private String optionType;

        /**
         * No empty-list fallback: options is null when the key is absent, so iterate only after a
         * check.
         */
        @Expose
        @SerializedName("options")
        private List<PSOption> options;

        @Expose
        @SerializedName("question_type")
        private String questionType;

        @Expose
        @SerializedName("title")
        private String title;


        public Object getAdditionalData() {
            return additionalData;
        }

        public Integer getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOptionType() {
            return optionType;
        }

        public List<PSOption> getOptions() {
            return options;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getTitle() {
            return title;
        }

        public void setAdditionalData(Object additionalData) {
            this.additionalData = additionalData;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public void setOptions(List<PSOption> options) {
            this.options = options;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One choice within a question, carrying its own id, a psQuestionId, display text and image, a
     * score and a percentage.
     */
    public static class PSOption {

        @Expose
        @SerializedName("additional_data")
        private Object additionalData;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("option_image_url")
        private String optionImageUrl;

        @Expose
        @SerializedName("option_text")
        private String optionText;

        @Expose
        @SerializedName("percentage")
        private Double percentage;

        @Expose
        @SerializedName("ps_question_id")
        private Integer psQuestionId;

        @Expose
        @SerializedName("score")
        private Integer score;

        @Expose
        @SerializedName("title")
        private String title;

        public Object getAdditionalData() {
            return additionalData;
        }

        public Integer getId() {
            return id;
        }

        public String getOptionImageUrl() {
            return optionImageUrl;
        }

        public String getOptionText() {
            return optionText;
        }

        public Double getPercentage() {
            // A missing percentage reads as 0.0: the ternary widens the int 0 to double and boxes
            // the result, so this never returns null; a real 0.0 looks the same.
            return percentage != null ? percentage : 0;
        }

        public Integer getPsQuestionId() {
            return psQuestionId;
        }

        public Integer getScore() {
            // A missing score reads as 0, so summing option scores never hits a null, though a
            // real score of 0 looks the same.
            return score != null ? score : 0;
        }

        public String getTitle() {
            return title;
        }

        public void setAdditionalData(Object additionalData) {
            this.additionalData = additionalData;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOptionImageUrl(String optionImageUrl) {
            this.optionImageUrl = optionImageUrl;
        }

        public void setOptionText(String optionText) {
            this.optionText = optionText;
        }

        public void setPercentage(Double percentage) {
            this.percentage = percentage;
        }

        public void setPsQuestionId(Integer psQuestionId) {
            this.psQuestionId = psQuestionId;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A question id paired with a selected option id, both nullable Integers with no fallback.
     */
    public static class Response {

        @Expose
        @SerializedName("question_id")
        private Integer questionId;

        @Expose
        @SerializedName("selected_option")
        private Integer selectedOption;

        public Integer getQuestionId() {
            return questionId;
        }

        public Integer getSelectedOption() {
            return selectedOption;
        }

        public void setQuestionId(Integer questionId) {
            this.questionId = questionId;
        }

        public void setSelectedOption(Integer selectedOption) {
            this.selectedOption = selectedOption;
        }
    }

    /**
     * Same five fields and JSON keys as AdditionalData, kept as a separate type and also
     * Serializable.
     */
    public static class UserData implements Serializable {

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("from_score")
        private Integer fromScore;

        @Expose
        @SerializedName("image_url")
        private String imageUrl;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("to_score")
        private Integer toScore;

        public String getDescription() {
            return description;
        }

        public Integer getFromScore() {
            return fromScore;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public Integer getToScore() {
            return toScore;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFromScore(Integer fromScore) {
            this.fromScore = fromScore;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToScore(Integer toScore) {
            this.toScore = toScore;
        }
    }
}
