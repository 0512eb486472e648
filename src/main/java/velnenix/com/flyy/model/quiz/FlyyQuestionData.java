/*
 * Holds one quiz question, filled by Gson from the id, question and options keys. options is null
 * if that key is absent.
 */
package velnenix.com.flyy.model.quiz;

import java.util.List;

public class FlyyQuestionData {
    private int id;
    private String question;
    private List<FlyyQuestionOptionList> options;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<FlyyQuestionOptionList> getOptions() {
        return options;
    }
}
