package velnenix.com.flyy.model.quiz;

import java.util.List;

/**
 * A quiz's screen data: its title, its prizes by rank, and whether its leaderboard is hidden.
 */
public class FlyyQuizGameData {
    private String title;
    private boolean hide_quiz_leaderboard;
    private List<Prize> prizes;

    public String getTitle() {
        return title;
    }

    public boolean isHideQuizLeaderboard() {
        return hide_quiz_leaderboard;
    }

    public List<Prize> getPrizes() {
        return prizes;
    }

    public static class Prize {
        private String rank;
        private String prize;

        public String getRank() {
            return rank;
        }

        public String getPrize() {
            return prize;
        }
    }
}
