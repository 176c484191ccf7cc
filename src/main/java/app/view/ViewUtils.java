package app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * View helpers in the manner of Anko's view properties, plus a click listener that drops repeated
 * taps. Sizes are in px unless a name says dp.
 */
public final class ViewUtils {

    /**
     * Taps closer together than this, in ms, count as one when the caller leaves the interval out.
     */
    public static final long DEFAULT_CLICK_INTERVAL = 500L;

    private ViewUtils() {
    }

    /**
     * Runs block on a tap, ignoring further taps until interval ms have passed since the last one
     * that ran.
     */
    public static void onClick(View view, final long interval, final Function1<? super View, Unit> block) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1L;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last < 0 || now - last >= interval) {
                    last = now;
                    block.invoke(v);
                }
            }
        });
    }

    /**
     * Java callers' form: bit 0 of mask set means interval was left out.
     */
    public static void onClick(View view, long interval, Function1<? super View, Unit> block, int mask) {
        onClick(view, (mask & 1) != 0 ? DEFAULT_CLICK_INTERVAL : interval, block);
    }

    public static void onClick(View view, Function1<? super View, Unit> block) {
        onClick(view, DEFAULT_CLICK_INTERVAL, block);
    }

    /**
     * dp to px with the density of the given context, as Anko's dip.
     */
    public static int dip(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip(View view, int dp) {
        return dip(view.getContext(), dp);
    }

    public static int dip(Fragment fragment, int dp) {
        return dip(fragment.requireContext(), dp);
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    public static void setImageResource(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    /**
     * Takes a drawable or a colour resource.
     */
    public static void setBackgroundResource(View view, int res) {
        view.setBackgroundResource(res);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setPadding(View view, int px) {
        view.setPadding(px, px, px, px);
    }

    public static void setHorizontalPadding(View view, int px) {
        view.setPadding(px, view.getPaddingTop(), px, view.getPaddingBottom());
    }

    public static void setVerticalPadding(View view, int px) {
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), px);
    }

    public static void setLeftPadding(View view, int px) {
        view.setPadding(px, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setRightPadding(View view, int px) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), px, view.getPaddingBottom());
    }

    public static void setSingleLine(TextView view, boolean singleLine) {
        view.setSingleLine(singleLine);
    }

    public static void below(RelativeLayout.LayoutParams params, View anchor) {
        params.addRule(RelativeLayout.BELOW, anchor.getId());
    }

    public static void above(RelativeLayout.LayoutParams params, View anchor) {
        params.addRule(RelativeLayout.ABOVE, anchor.getId());
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
