package velnenix.com.flyy.model.quiz;

/**
 * The option the player chose for one question.
 */
public class QuizResult {
    private int key;
    private String value;

    public QuizResult(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
