package velnenix.com.flyy.helpers;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming sooner than the interval after the last one it passed.
 */
public abstract class FlyyDebouncedOnClickListener implements View.OnClickListener {
    private final long intervalMs;
    private long lastClick;

    public FlyyDebouncedOnClickListener() {
        this(500);
    }

    public FlyyDebouncedOnClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < intervalMs)
            return;
        lastClick = now;
        onDebouncedClick(v);
    }
}
