/*
 * Runs the sample host inside Robolectric. It reads the raw command line from system property
 * "sample.args" and either runs a registered job or starts the named activity with an intent built
 * from the key=value pairs. A stack of screens is kept: settle() waits until the main looper and
 * OkHttp's dispatcher are quiet and pushes each activity the app starts. Steps and the final
 * report therefore act on the newest unfinished screen. Each step is followed by settle().
 * report() prints the shown texts, toasts and notifications and draws the screen and its dialogs
 * into a PNG.
 */
package velnenix.sample;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import velnenix.com.flyy.helpers.FlyyAPIClient;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The sample host under Robolectric: runs the job named on Main's command line, then its steps
 * (click=<view id>[#n], scroll=bottom, tap=notification, backend=stop|start, wait=<ms>), following
 * the SDK screens it starts, and prints the last screen's texts, toasts, notifications and a PNG
 * (with its dialogs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApp.class, sdk = 35, qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {
    /**
     * Started activities, newest on top; top() drops finished ones from here.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Set at the start of run(), and every helper below reads it.
     */
    private Application app;

    @Test
    public void run() throws Exception {
        // args[0] names a job or an activity; the remaining entries are key=value pairs that serve
        // both as parameters and as steps.
        String[] args = (String[]) System.getProperties().get("sample.args");
        app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++)
            if (args[i].contains("="))
                params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        // Only activity runs get the validated network here; jobs call validateNetwork themselves
        // where they need it.
        if (!Jobs.ALL.containsKey(args[0]))
            TrackJob.validateNetwork(app);
        Activity first = Jobs.ALL.containsKey(args[0]) ? Jobs.ALL.get(args[0]).run(app, params) : start(intentFor(args[0], params));
        // start() has already pushed the activity it launches, so this check stops a second push;
        // an activity returned by a job is not on the stack yet.
        if (first != null && !screens.contains(first))
            screens.push(first);
        // Settling first lets the first screen's loading, backend calls and follow-on activities
        // finish before any step acts on it.
        settle();
        for (int i = 1; i < args.length; i++) {
            // For an entry without '=', indexOf returns -1, so value becomes the whole entry.
            String key = args[i].split("=", 2)[0], value = args[i].substring(args[i].indexOf('=') + 1);
            // backend=down is handled by Main before launch, so only stop and start run as steps.
            // Other keys are parameters and are skipped.
            if (key.equals("click") || key.equals("scroll") || key.equals("tap") || key.equals("wait") || (key.equals("backend") && !value.equals("down"))) {
                System.out.println("== step: " + args[i]);
                step(key, value);
                settle();
            }
        }
        if (args[0].equals("push") && !params.containsKey("backend"))
            TrackJob.printRecords();
        // The PNG name is the text after the last '.', so a.b.C gives C, and a job name without a
        // dot stays whole.
        report(args[0].substring(args[0].lastIndexOf('.') + 1));
    }

    /**
     * Class.forName handles a fully qualified name. Otherwise the app's declared activities are
     * searched for an exact name or one ending in "." + name, so C finds a.b.C; if several match,
     * the last one found wins.
     */
    private Intent intentFor(String name, Map<String, String> params) throws Exception {
        Class<?> cls = null;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
                if (info.name.equals(name) || info.name.endsWith("." + name))
                    cls = Class.forName(info.name);
        }
        if (cls == null)
            throw new IllegalArgumentException("no job or SDK activity named " + name);
        Intent intent = new Intent(app, cls);
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            // uri becomes a VIEW action with data, and run keys are skipped. Up to nine digits
            // become an int extra, which always fits because 999999999 < 2147483647, while
            // 9198000000 stays a string. true and false become booleans.
            if (k.equals("uri"))
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(v));
            else if (k.matches(Jobs.RUN_KEYS))
                continue;
            else if (v.matches("-?\\d{1,9}"))
                intent.putExtra(k, Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false"))
                intent.putExtra(k, Boolean.parseBoolean(v));
            else
                intent.putExtra(k, v);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        System.out.println("== started activity: " + describe(intent));
        // setup() takes the activity through create, start and resume before it is pushed.
        Activity activity = Robolectric.buildActivity((Class<Activity>) classOf(intent), intent).setup().get();
        screens.push(activity);
        return activity;
    }

    /** The activity class an intent starts: its component, else the SDK/sample activity whose filter matches. */
    private Class<?> classOf(Intent intent) {
        // Only intents without a component are resolved, and the match is accepted only for an
        // activity in this app's own package. Intents for other packages get no class and are
        // therefore only logged by settle().
        ResolveInfo resolved = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (resolved != null && resolved.activityInfo.packageName.equals(app.getPackageName()))
            intent.setClassName(app, resolved.activityInfo.name);
        try {
            return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        String extras = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            for (String k : bundle.keySet())
                extras += " " + k + "=" + bundle.get(k);
        return (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                + (intent.getData() != null ? " " + intent.getData() : "") + extras;
    }

    private void step(String key, String value) throws Exception {
        // value has the form id[#n]. The id name is looked up in the app's package and then in
        // velnenix.com.flyy, and the nth match (from 0) among shown views of the screen and its
        // dialogs is clicked in tree order. For example, click=ok#1 clicks the second shown view
        // with id ok.
        if (key.equals("click")) {
            String[] idAndIndex = value.split("#");
            int id = app.getResources().getIdentifier(idAndIndex[0], "id", app.getPackageName());
            if (id == 0)
                id = app.getResources().getIdentifier(idAndIndex[0], "id", "velnenix.com.flyy");
            List<View> found = new ArrayList<>();
            for (View root : roots())
                find(root, id, found);
            int index = idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0;
            if (found.size() <= index)
                throw new IllegalStateException("no shown view with id " + value);
            found.get(index).performClick();
        } else if (key.equals("scroll")) {
            // Uses the first shown scrolling view found depth-first in the top screen. A
            // RecyclerView is scrolled by 100000 px to reach its end.
            View scroller = scroller(top().getWindow().getDecorView());
            if (scroller instanceof RecyclerView)
                ((RecyclerView) scroller).scrollBy(0, 100000);
            else if (scroller != null) {
                // Other scrollers go to the bottom of their last child, clamped at 0: a child
                // bottom of 1800 and a height of 1200 give scrollTo(0, 600).
                View content = ((ViewGroup) scroller).getChildAt(((ViewGroup) scroller).getChildCount() - 1);
                scroller.scrollTo(0, Math.max(0, content.getBottom() - scroller.getHeight()));
            }
        } else if (key.equals("tap")) {
            // Sends the content intent of the last posted notification; settle() then follows any
            // activity it starts.
            List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            all.get(all.size() - 1).contentIntent.send();
        } else if (key.equals("wait")) {
            // Runs one 50 ms idle per started 50 ms, so wait=120 runs at t = 0, 50 and 100, which
            // is three idles.
            for (long t = 0; t < Long.parseLong(value); t += 50)
                idle();
        } else {
            ((Runnable) System.getProperties().get("sample.backend." + value)).run();
        }
    }

    private Activity top() {
        // Finishing screens are dropped, but the last one is kept even if it is finishing, so the
        // report still has a screen to show.
        while (screens.size() > 1 && screens.peek().isFinishing())
            screens.pop();
        return screens.peek();
    }

    /**
     * The screen's decor view always comes first when there is a screen, and report() relies on
     * index 0 being the screen.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null)
            roots.add(top().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    /**
     * A hidden view is not shown and neither are its children, so a hidden subtree is skipped
     * whole.
     */
    private static void find(View view, int id, List<View> found) {
        if (!view.isShown())
            return;
        if (view.getId() == id)
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), id, found);
    }

    /**
     * Returns the first shown scroller in depth-first order, or null when there is none.
     */
    private static View scroller(View view) {
        if (!view.isShown())
            return null;
        if (view instanceof NestedScrollView || view instanceof ScrollView || view instanceof RecyclerView)
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scroller(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Advances the main looper by 50 ms of simulated time and sleeps 50 real ms so that network
     * threads can progress too.
     */
    private void idle() throws InterruptedException {
        shadowMainLooper().idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /** Idles until no backend call runs and the main looper is idle for 200 ms (10 s at most), following started screens. */
    private void settle() throws Exception {
        // The SDK's OkHttp client is read from its private static field to count running calls.
        // The loop ends after four quiet rounds in a row (about 200 ms) or at the deadline.
        OkHttpClient client = ReflectionHelpers.getStaticField(FlyyAPIClient.class, "baseClient");
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end; ) {
            idle();
            boolean busy = client.dispatcher().runningCallsCount() > 0 || !shadowMainLooper().isIdle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                busy = true;
                Class<?> cls = classOf(next);
                // Each followed activity restarts the 10 s deadline. Intents that resolve to no
                // Activity class are only logged.
                if (cls != null && Activity.class.isAssignableFrom(cls)) {
                    start(next);
                    end = System.currentTimeMillis() + 10000;
                } else
                    System.out.println("== started (not followed): " + describe(next));
            }
            // Any busy round resets the quiet count.
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private void report(String name) throws Exception {
        Activity activity = top();
        List<View> roots = roots();
        for (View root : roots) {
            // The first root is the screen when there is one; every other root is printed as a
            // dialog.
            System.out.println(root == roots.get(0) && activity != null ? "== screen: " + activity.getClass().getName() : "== dialog:");
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            for (String text : texts)
                System.out.println("  | " + text);
        }
        for (Toast toast : shadowOf(app).getShownToasts())
            System.out.println("== toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            System.out.println("== notification (" + n.getChannelId() + "): " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + (n.extras.containsKey(Notification.EXTRA_PICTURE) ? " [picture]" : ""));
        // Without a screen, only texts, toasts and notifications are printed and no PNG is made.
        if (activity == null)
            return;
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) { // the screen, then its shown dialogs centred over it
            // The screen is measured EXACTLY to fill the display, while dialogs are measured
            // AT_MOST so they wrap their content. The translate then centres each root: a 600 px
            // wide dialog on a 1000 px bitmap is shifted 200 px.
            int mode = root == roots.get(0) ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            canvas.save();
            canvas.translate((w - root.getMeasuredWidth()) / 2f, (h - root.getMeasuredHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        // The file goes to the directory in "sample.out", or "target" by default.
        File file = new File(System.getProperty("sample.out", "target"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png: " + file.getAbsolutePath());
    }

    /**
     * Collects non-empty texts of shown TextViews, buttons included, in tree order, with line
     * breaks flattened to spaces.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
