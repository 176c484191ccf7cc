/*
 * Declares the tracking contract as void methods, so nothing about a report flows back to the
 * caller. The methods group by signature: events keyed by string labels, logs that carry an int
 * code with a tag and message, and calls with no arguments such as start, pause, resume, stop and
 * release. Only init takes a Context. The interface itself imposes no order on these calls.
 */
package app.contract;

import android.content.Context;

import org.json.JSONObject;

/**
 * The app's analytics: each call reports one event; none of the methods has a default body, so an
 * implementer must supply every one, even those it ignores.
 */
public interface AnalyticsTracker {

    void trackStatus(String status, String detail);

    void trackExit(String label);

    void logStatus(int code, String tag, String message);

    /**
     * Seven ints come before title and date; with this many positional parameters of one type,
     * swapped arguments still compile.
     */
    void logRecordDetails(int width, int height, int fps, int bitRate, int duration, int count, int size, String title, String date);

    void trackPermissionGuide(boolean opened, boolean dontAsk);

    void trackPage(String page);

    void trackResult(String status, String detail);

    void trackAction(String action, String label);

    /**
     * The elapsed value is passed as a String, apart from the separate float value.
     */
    void trackTimedEvent(String eventName, String elapsed, float value);

    void trackShow(String item);

    void init(Context context);

    void trackKeyValue(String name, String value);

    void trackPairEvent(String name, String reason);

    void trackPayPrice(float value);

    void logError(int code, String tag, String message);

    void trackEvent(String eventName, String label);

    void reset();

    void setFlag(String key, boolean value);

    /**
     * size is the only long here; the other numeric details are ints, as in logRecordDetails.
     */
    void logUpload(boolean success, String reason, long size, int width, int height, int fps, int bitRate, String title);

    void trackClick(String label);

    void stop();

    void start();

    void pause();

    void trackEnter(String label);

    void onReady();

    void trackCancel(String label);

    void trackView(String label);

    void resume();

    /**
     * The only event that takes a structured JSONObject payload instead of string labels.
     */
    void trackJsonEvent(String eventName, JSONObject payload);

    void clearCache();

    void release();

    void update();

    void trackSwitch(String label);

    void refresh();

    void trackOpen(String label);

    void showTips();

    void trackTap(String label);

    void trackSkip(String label);

    void flush();

    void dismiss();

    void trackLaunch(String label);

    void hideTips();

    void finish();

    void trackPayResult(String status, String orderNo, float price);
}
