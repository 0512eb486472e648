/*
 * Drives the check-in view, its screen and the widget's screens against TestBackend, a rule that
 * serves seeded JSON for each test. checkInView sets a listener on Flyy's static check-in status
 * hook that logs each call into heard, then shows a FlyyCheckInView with a red title colour in a
 * resumed AppCompatActivity. tearDown clears both static hooks so a later test's view cannot
 * report to this test's listener. The helpers read a TextView's text, tap a view at a given x,
 * wait for and take the next activity the application starts, and fetch the check-in offer
 * straight through the API client. The last tests cover confetti colour parsing and the spacing
 * that two item decorations add.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velnenix.com.flyy.customview.FlyyCheckInView;
import velnenix.com.flyy.customview.FlyyWidget;
import velnenix.com.flyy.helpers.EqualSpaceItemDecoration;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.SpaceItemDecoration;
import velnenix.com.flyy.model.FlyyColor;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.views.FlyyCheckinActivity;
import velnenix.com.flyy.views.FlyyOffersActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;
import velnenix.com.flyy.views.FlyyWalletActivity;

/** The check-in view and screen, the widget's screens (seed checkin.json), confetti colours and item decorations. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {
    @Rule
    public TestBackend server = new TestBackend();
    private final List<String> heard = new ArrayList<>();
    /**
     * Built through setup so the activity is resumed and can take views set as its content.
     */
    private final Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void tearDown() {
        Flyy.flyyCheckInViewOfferStatus = null;
        Flyy.flyyUIEventListener = null;
    }

    /** A check-in view in the host, once it shows the offer; the listener records what it hears. */
    private FlyyCheckInView checkInView() {
        Flyy.flyyCheckInViewOfferStatus = new Flyy.FlyyCheckInViewOfferStatus() {
            public void flyyCheckInError(String message) {
                heard.add("error " + message);
            }

            public void isFlyyCheckInOfferLive(boolean isLive) {
                heard.add("live " + isLive);
            }
        };
        // The attribute set carries checkin_title_color, and the first test expects that red on
        // the title.
        FlyyCheckInView view = new FlyyCheckInView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.checkin_title_color, "#FF0000").build());
        host.setContentView(view);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and instant make a tap at x.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static Intent started() {
        // The start can follow an asynchronous response, so this waits until one is queued.
        // getNextStartedActivity then removes it, so the next call sees the following start.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static FlyyOffers offer() throws Exception {
        // Executes synchronously on the test thread and returns the body's FlyyOffers as this
        // backend serves them.
        return FlyyAPIClient.getClient(RuntimeEnvironment.getApplication()).create(FlyyAPIInterface.class).fetchCheckInDetails().execute().body().getFlyyOffers();
    }

    @Test
    public void checkInViewShowsStreakChecksInAndOpensTheCheckinScreen() throws Exception {
        FlyyCheckInView view = checkInView();
        View steps = view.findViewById(R.id.step_view_flyy);
        // Measuring and laying out again on every poll lets the step strip gain a width once the
        // asynchronous load has filled the view.
        TestBackend.waitFor(() -> {
            host.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            host.getWindow().getDecorView().layout(0, 0, 480, 800);
            return steps.getWidth() > 0;
        });
        assertEquals("Daily check-in", text(view, R.id.tv_custom_checkin_title));
        assertEquals(Color.RED, ((TextView) view.findViewById(R.id.tv_custom_checkin_title)).getCurrentTextColor());
        assertEquals("Check In Now", text(view, R.id.tv_check_in));
        // Loading reports the offer as live exactly once and reports no error.
        assertEquals(Arrays.asList("live true"), heard);

        // the fourth of seven steps: day 4, which pays a reward
        tap(steps, steps.getWidth() * 3.5f / 7);
        // x = 3.5w/7 is the middle of the fourth of seven equal slots; for a 420 px strip that is
        // 210, inside 180–240. The popup shows that day's reward.
        assertEquals("Day 4: win up to 20", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText());

        view.findViewById(R.id.tv_check_in).performClick();
        TestBackend.waitFor(() -> "Checked In".equals(text(view, R.id.tv_check_in)));
        assertFalse(view.findViewById(R.id.tv_check_in).isEnabled());
        // The view keeps the offer it shows in its tag. After checking in, the streak is 4, the
        // day tapped above, so the reward dialog shows 20.
        FlyyOffers shown = (FlyyOffers) view.getTag();
        assertEquals(4, shown.getStreak());
        // day 4 pays 20: the reward popup
        assertEquals("You won 20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.flyy_reward_title)).getText().toString());

        // The description row starts FlyyCheckinActivity. Replaying that intent builds the screen,
        // which lists seven milestones and shows the checked-in state.
        view.findViewById(R.id.ll_text_description).performClick();
        Intent intent = started();
        assertEquals(FlyyCheckinActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FlyyCheckinActivity.class, intent).setup().get();
        RecyclerView milestones = screen.findViewById(R.id.rv_fac);
        assertEquals(7, milestones.getAdapter().getItemCount());
        assertEquals("Daily check-in", text(screen.getWindow().getDecorView(), R.id.tv_fac_title));
        assertEquals("Checked In", text(screen.getWindow().getDecorView(), R.id.tv_fac_checkin));
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() throws Exception {
        // Both screens are built from the same offer before either checks in, so the second one
        // still offers Check In after the first has used it.
        FlyyOffers offer = offer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyyCheckinActivity.class).putExtra("flyy_offer_data", offer);
        Activity first = Robolectric.buildActivity(FlyyCheckinActivity.class, intent).setup().get();
        Activity stale = Robolectric.buildActivity(FlyyCheckinActivity.class, intent).setup().get();
        first.findViewById(R.id.tv_fac_checkin).performClick();
        TestBackend.waitFor(() -> "Checked In".equals(text(first.getWindow().getDecorView(), R.id.tv_fac_checkin)));

        // The stale screen's click is refused with a toast, and its button text stays Check In.
        stale.findViewById(R.id.tv_fac_checkin).performClick();
        TestBackend.waitFor(() -> "Already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Check In", text(stale.getWindow().getDecorView(), R.id.tv_fac_checkin));
    }

    @Test
    public void anOfferWithAnEventIdOpensItsDeeplink() throws Exception {
        FlyyCheckInView view = checkInView();
        // Waits for the view's own load to finish so it is done before loadViews replaces the
        // offer.
        TestBackend.waitFor(() -> view.getTag() != null);
        FlyyOffers offer = offer();
        offer.setEventId("evt-1");
        offer.setDeepLink("https://example.com/event");
        // With an event id set, the check-in button starts an ACTION_VIEW intent for the offer's
        // deeplink instead of checking in.
        view.loadViews(offer, false);
        view.findViewById(R.id.tv_check_in).performClick();
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/event", intent.getDataString());
    }

    @Test
    public void theListenerHearsWhenTheStandInIsDown() {
        // Stopping the server before the view loads makes its fetch fail. Only the first message
        // heard is checked, and it is printed if the assertion fails.
        server.stop();
        checkInView();
        TestBackend.waitFor(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("error "));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void widgetTakesItsAttributesAndItsTilesOpenTheirScreens() {
        // Sets a rewards title, a green title colour, 13sp text and a wallet icon; titles left
        // unset, such as Offers, keep their defaults.
        FlyyWidget widget = new FlyyWidget(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rewardsButtonTitle, "My Rewards").addAttribute(R.attr.buttonTitleTextColor, "#00FF00")
                .addAttribute(R.attr.buttonTitleTextSize, "13sp")
                .addAttribute(R.attr.walletButtonIcon, "@drawable/reward_flyy").build());
        host.setContentView(widget);
        assertEquals("My Rewards", text(widget, R.id.widget_rewards));
        assertEquals("Offers", text(widget, R.id.widget_offers));
        assertEquals(Color.GREEN, ((TextView) widget.findViewById(R.id.widget_wallet)).getCurrentTextColor());
        // Under xhdpi at the default font scale one sp is 2 px, so 13sp reads back as 26 px.
        assertEquals(26f, ((TextView) widget.findViewById(R.id.widget_offers)).getTextSize(), 0);

        // Tiles 1 to 3 open the rewards, offers and wallet screens in that order. Each screen is
        // built from its intent, and its first list row is checked once the adapter is set.
        int[] tiles = {R.id.widget_tile1, R.id.widget_tile2, R.id.widget_tile3};
        Class<?>[] screens = {FlyyRewardsActivity.class, FlyyOffersActivity.class, FlyyWalletActivity.class};
        String[] rows = {"Welcome bonus: +50", "Refer and earn\nInvite a friend: you both get 50 Coins", "Balance: 50 Coins"};
        for (int i = 0; i < 3; i++) {
            widget.findViewById(tiles[i]).performClick();
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            // Each screen's list is found as the first child of the content frame, not by id.
            ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            TestBackend.waitFor(() -> list.getAdapter() != null);
            assertEquals(rows[i], list.getAdapter().getItem(0));
        }
    }

    @Test
    public void confettiColoursAndItemDecorations() {
        // Each hex string becomes an int colour in FlyyUtility's static confetti list, in order.
        FlyyColor.setColorList(Arrays.asList(new FlyyColor("#FF0000"), new FlyyColor("#00FF00")));
        assertEquals(Arrays.asList(Color.RED, Color.GREEN), FlyyUtility.confettiColorsList);

        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new LinearLayout(host)) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 3;
            }
        });
        // RecyclerView sums the insets of all decorations. EqualSpaceItemDecoration gives 5 on
        // each side, and SpaceItemDecoration gives 10 on top and 40 under the last item. That
        // makes every top 15, bottoms 5 except 45 for item 2, and lefts 5.
        list.addItemDecoration(new SpaceItemDecoration(10, 40));
        list.addItemDecoration(new EqualSpaceItemDecoration(5));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View item = list.getChildAt(i);
            assertEquals(15, lm.getTopDecorationHeight(item));
            assertEquals(i == 2 ? 45 : 5, lm.getBottomDecorationHeight(item));
            assertEquals(5, lm.getLeftDecorationWidth(item));
        }
    }

    @Test
    public void aBadColourIsRefusedAndABadListLeavesNoColours() {
        try {
            new FlyyColor("not-a-colour");
            // Reached only if the constructor accepts the text; the expected path is the exception
            // below.
            throw new AssertionError("accepted a bad colour");
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid Color String not-a-colour", expected.getMessage());
        }
        // A single null in the list leaves the confetti list empty, not holding the colours before
        // it.
        FlyyColor.setColorList(Arrays.asList(new FlyyColor("#FF0000"), null));
        assertTrue(FlyyUtility.confettiColorsList.isEmpty());
    }
}
