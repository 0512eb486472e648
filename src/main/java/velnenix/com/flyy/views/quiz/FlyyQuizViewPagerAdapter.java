/*
 * Supplies the tab pages of a quiz screen: a prize page and, unless the game data says to hide it,
 * a leaderboard page. The constructor builds both fragments, gives them one shared argument Bundle
 * with the game id, live flag, start and end strings and the whole game data as JSON, then picks
 * which fragments the pager exposes. getItem, getCount and getPageTitle all index into arrays
 * fixed at construction.
 */
package velnenix.com.flyy.views.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;

import velnenix.com.flyy.model.quiz.FlyyQuizGameData;

public class FlyyQuizViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] childFragments;
    /**
     * Titles by position; with the leaderboard hidden only index 0 is asked for.
     */
    private String[] tabTitles = new String[]{"PRIZE", "LEADERBOARD"};
    private boolean isLeader;

    public FlyyQuizViewPagerAdapter(FragmentManager fm, int quizId, boolean isLive, FlyyPrizeFragment.CallPlayQuizButton callPlayQuizButton, boolean isFabInvisible, String start_in, String end_in, FlyyPrizeFragment.UpdatePlayQuizButtonState updatePlayQuizButtonState, FlyyPrizeFragment.UpdateTitle updateTitle, FlyyQuizGameData flyyQuizGameData) {
        super(fm);
        this.isLeader = isFabInvisible;
        Fragment prizeFragment = new FlyyPrizeFragment(callPlayQuizButton, updatePlayQuizButtonState, updateTitle);
        Fragment leaderboardFragment = new FlyyLeaderboardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", quizId);
        bundle.putBoolean("is_live", isLive);
        bundle.putString("start_in", start_in);
        bundle.putString("end_in", end_in);
        // Serialised with Gson so the game data fits in the Bundle as a single String.
        String response = new Gson().toJson(flyyQuizGameData);
        bundle.putString("response", response);
        prizeFragment.setArguments(bundle);
        // Both fragments receive the same Bundle instance.
        leaderboardFragment.setArguments(bundle);
        // The leaderboard fragment is still built and given arguments, but when hidden it is left
        // out of the array, so getCount returns 1.
        if (flyyQuizGameData.isHideQuizLeaderboard())
            childFragments = new Fragment[]{
                    prizeFragment
            };
        else
            childFragments = new Fragment[]{
                    prizeFragment,
                    leaderboardFragment
            };
    }

    @Override
    public Fragment getItem(int position) {
        return childFragments[position];
    }

    @Override
    public int getCount() {
        return childFragments.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }
}
