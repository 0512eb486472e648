/*
 * Holds one answer option: its key and display text, read from matching JSON keys.
 */
package velnenix.com.flyy.model.quiz;

public class FlyyQuestionOptionList {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
