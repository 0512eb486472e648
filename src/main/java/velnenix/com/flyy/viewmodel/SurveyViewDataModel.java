package velnenix.com.flyy.viewmodel;

import velnenix.com.flyy.model.FlyyPSQuestionsData;

/**
 * A tapped survey option, with the tapped view's width and left x (-1 for text and image options)
 * and the option layout type ("text", "image" or "rating").
 */
public class SurveyViewDataModel {
    private final int width;
    private final int xPosition;
    private final FlyyPSQuestionsData.PSOption psOption;
    private final String psType;

    public SurveyViewDataModel(int adapterPosition, int width, int xPosition, FlyyPSQuestionsData.PSOption psOption, String psType) {
        this.width = width;
        this.xPosition = xPosition;
        this.psOption = psOption;
        this.psType = psType;
    }

    public int getWidth() {
        return width;
    }

    public int getxPosition() {
        return xPosition;
    }

    public FlyyPSQuestionsData.PSOption getPsOption() {
        return psOption;
    }

    public String getPsType() {
        return psType;
    }
}
