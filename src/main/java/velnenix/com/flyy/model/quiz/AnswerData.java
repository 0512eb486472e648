package velnenix.com.flyy.model.quiz;

/**
 * One entry of the quiz's answer key: the question id and its right option ("A".."D").
 */
public class AnswerData {
    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
