/*
 * Makes fragment.timeText blink. Each run flips it between VISIBLE and GONE, leaving INVISIBLE or
 * a null view untouched, then reposts itself on fragment.handler after 500 ms. It keeps running
 * until removeCallbacks on that handler, which showState and onPause call.
 */
package com.milelia.app.ui.page.record;

import android.view.View;
import android.widget.TextView;

/**
 * Makes the time text blink every 500 ms.
 */
public final class RecordTimerRunnable implements Runnable {
    public final RecordTabFragment fragment;

    public RecordTimerRunnable(RecordTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TextView timeText = fragment.timeText;
        if (timeText != null && timeText.getVisibility() == View.VISIBLE) {
            TextView current = fragment.timeText;
            if (current != null) {
                current.setVisibility(View.GONE);
            }
        } else {
            TextView current = fragment.timeText;
            if (current != null && current.getVisibility() == View.GONE) {
                TextView latest = fragment.timeText;
                if (latest != null) {
                    latest.setVisibility(View.VISIBLE);
                }
            }
        }

        // The repost is unconditional, so a single post keeps the blinking going until the
        // runnable is removed.
        fragment.handler.postDelayed(this, 500L);
    }
}
