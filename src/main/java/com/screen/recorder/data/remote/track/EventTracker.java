/*
 * Routes the app's analytics calls to the Sensors Analytics SDK through one shared instance.
 * Nearly every method calls track with a fixed event name and alternating key/value arguments, and
 * track packs those pairs into a JSONObject before handing it to SensorsDataAPI.sharedInstance().
 * Only trackJsonEvent, release and flush skip that path and call the SDK directly. init starts the
 * SDK from the application context, so any context passed in works.
 */
package com.screen.recorder.data.remote.track;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import app.contract.AnalyticsTracker;

/**
 * The app's analytics: every call becomes one Sensors Analytics event, named after the call, with
 * its arguments as properties. Until init has started the SDK, the SDK drops the events.
 */
public final class EventTracker implements AnalyticsTracker {
    private static final String TAG = "EventTracker";

    /**
     * Created eagerly when the class loads. Because the constructor is private, this is the only
     * instance, reached through getInstance.
     */
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    private EventTracker() {
    }

    /**
     * Sends one event; props are name/value pairs.
     */
    public void track(String event, Object... props) {
        // A new object is built for each event, so properties from one call never carry into the
        // next.
        JSONObject properties = new JSONObject();
        try {
            // Reads props two at a time, key then value. The i + 1 bound drops a trailing key with
            // no value, so track("E", "a", 1, "b") sends only a=1. Keys go through String.valueOf,
            // so a null key becomes the text "null".
            for (int i = 0; i + 1 < props.length; i += 2) {
                // A null value is stored as JSONObject.NULL, which keeps the key in the object;
                // put with a plain null would remove the key instead.
                properties.put(String.valueOf(props[i]), props[i + 1] == null ? JSONObject.NULL : props[i + 1]);
            }
        } catch (JSONException e) {
            // put throws for NaN or infinite numbers, for example a float value of Float.NaN. The
            // loop stops at that pair, and the event is still sent with the pairs added before it.
            Log.w(TAG, "bad property of " + event, e);
        }
        // Also runs when props is empty, as in reset or trackClick(), so those events go out with
        // an empty property object.
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    // ---- AnalyticsTracker

    @Override
    public void init(Context context) {
        // No collection server is set, so events stay on the device.
        SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), new SAConfigOptions(""));
    }

    @Override
    public void trackStatus(String status, String detail) {
        track("Status", "status", status, "detail", detail);
    }

    @Override
    public void trackExit(String label) {
        track("Exit", "label", label);
    }

    @Override
    public void logStatus(int code, String tag, String message) {
        track("LogStatus", "code", code, "tag", tag, "message", message);
    }

    @Override
    public void logRecordDetails(int width, int height, int fps, int bitRate, int duration, int count, int size, String title, String date) {
        // Sends nine pairs in parameter order. Each int and both strings become separate
        // properties of one RecordDetails event.
        track("RecordDetails", "width", width, "height", height, "fps", fps, "bitRate", bitRate,
                "duration", duration, "count", count, "size", size, "title", title, "date", date);
    }

    @Override
    public void trackPermissionGuide(boolean opened, boolean dontAsk) {
        track("PermissionGuide", "opened", opened, "dontAsk", dontAsk);
    }

    @Override
    public void trackPage(String page) {
        track("PageView", "page", page);
    }

    @Override
    public void trackResult(String status, String detail) {
        track("Result", "status", status, "detail", detail);
    }

    @Override
    public void trackAction(String action, String label) {
        track("Action", "action", action, "label", label);
    }

    @Override
    public void trackTimedEvent(String eventName, String elapsed, float value) {
        // The caller chooses the event name, so timed events have no shared name. value is boxed
        // as a Float and can therefore reach the NaN case in track.
        track(eventName, "elapsed", elapsed, "value", value);
    }

    @Override
    public void trackShow(String item) {
        track("Show", "item", item);
    }

    @Override
    public void trackKeyValue(String name, String value) {
        track("KeyValue", "name", name, "value", value);
    }

    @Override
    public void trackPairEvent(String name, String reason) {
        // name becomes the event itself, and reason is its only property.
        track(name, "reason", reason);
    }

    @Override
    public void trackPayPrice(float value) {
        track("PayPrice", "price", value);
    }

    @Override
    public void logError(int code, String tag, String message) {
        track("Error", "code", code, "tag", tag, "message", message);
    }

    @Override
    public void trackEvent(String eventName, String label) {
        // Same shape as trackPairEvent, but the single property is label.
        track(eventName, "label", label);
    }

    @Override
    public void reset() {
        track("Reset");
    }

    @Override
    public void setFlag(String key, boolean value) {
        track("Flag", "key", key, "value", value);
    }

    @Override
    public void logUpload(boolean success, String reason, long size, int width, int height, int fps, int bitRate, String title) {
        track("LogUpload", "success", success, "reason", reason, "size", size, "width", width,
                "height", height, "fps", fps, "bitRate", bitRate, "title", title);
    }

    @Override
    public void trackClick(String label) {
        track("Click", "label", label);
    }

    @Override
    public void stop() {
        track("Stop");
    }

    @Override
    public void start() {
        track("Start");
    }

    @Override
    public void pause() {
        track("Pause");
    }

    @Override
    public void trackEnter(String label) {
        track("Enter", "label", label);
    }

    @Override
    public void onReady() {
        track("Ready");
    }

    @Override
    public void trackCancel(String label) {
        track("Cancel", "label", label);
    }

    @Override
    public void trackView(String label) {
        track("View", "label", label);
    }

    @Override
    public void resume() {
        track("Resume");
    }

    @Override
    public void trackJsonEvent(String eventName, JSONObject payload) {
        // The caller's JSONObject goes to the SDK as it is, without the key/value packing that
        // track does.
        SensorsDataAPI.sharedInstance().track(eventName, payload);
    }

    @Override
    public void clearCache() {
        track("ClearCache");
    }

    /**
     * The account is gone: later events are anonymous.
     */
    @Override
    public void release() {
        // Calls the SDK's logout and records no event of its own.
        SensorsDataAPI.sharedInstance().logout();
    }

    @Override
    public void update() {
        track("Update");
    }

    @Override
    public void trackSwitch(String label) {
        track("Switch", "label", label);
    }

    @Override
    public void refresh() {
        track("Refresh");
    }

    @Override
    public void trackOpen(String label) {
        track("Open", "label", label);
    }

    @Override
    public void showTips() {
        track("ShowTips");
    }

    @Override
    public void trackTap(String label) {
        track("Tap", "label", label);
    }

    @Override
    public void trackSkip(String label) {
        track("Skip", "label", label);
    }

    @Override
    public void flush() {
        // Passes the flush straight to the SDK; no event is recorded for the flush itself.
        SensorsDataAPI.sharedInstance().flush();
    }

    @Override
    public void dismiss() {
        track("Dismiss");
    }

    @Override
    public void trackLaunch(String label) {
        track("Launch", "label", label);
    }

    @Override
    public void hideTips() {
        track("HideTips");
    }

    @Override
    public void finish() {
        track("Finish");
    }

    // ---- the other calls

    public void onEvent(String page, String label) {
        // Unlike the interface's trackPage, this records a PageClick event that carries both the
        // page and the label.
        track("PageClick", "page", page, "label", label);
    }

    /**
     * count items deleted on a page.
     */
    public void trackEvent(int count, String page, String label) {
        // Java picks this overload over the other trackEvent methods by its leading int parameter.
        track("Delete", "count", count, "page", page, "label", label);
    }

    /**
     * A permission asked for, and whether it was granted.
     */
    public void trackEvent(String permission, boolean granted) {
        // granted is stored as a JSON boolean, not as text.
        track("Permission", "permission", permission, "granted", granted);
    }

    public void trackEvent(String eventName) {
        // Sends an event with no properties, named by whatever string the caller passes.
        track(eventName);
    }

    public void trackOpenVip(String source) {
        track("OpenVip", "source", source);
    }

    public void trackExport(String page, String label) {
        track("Export", "page", page, "label", label);
    }

    public void trackClick() {
        track("Click");
    }

    public void trackRecordMode(String mode) {
        track("RecordMode", "mode", mode);
    }

    public void trackRecordControl(String action, String source) {
        track("RecordControl", "action", action, "source", source);
    }

    public void trackSettingClick(String setting) {
        track("SettingClick", "setting", setting);
    }

    public void trackOrientationClick() {
        track("OrientationClick");
    }

    public void trackRecordStart(String mode, String face) {
        // Uses the RecordStart name that trackStart also sends. Here the properties are mode and
        // face; there they are source and mode.
        track("RecordStart", "mode", mode, "face", face);
    }

    public void trackOperation(String source, String action) {
        track("RecordOperation", "source", source, "action", action);
    }

    public void trackStart(String source, String mode) {
        // Sends the same RecordStart name as trackRecordStart. The two can be told apart only by
        // which properties are present.
        track("RecordStart", "source", source, "mode", mode);
    }

    public void trackScreenshot() {
        track("Screenshot");
    }

    public void trackRecordConfig(int quality, int resolution, int bitRate, int fps, int orientation,
                                  int width, int height, String mode, String camera) {
        // Sends nine pairs. The ints go out as numbers, and mode and camera as strings, or
        // JSONObject.NULL when null.
        track("RecordConfig", "quality", quality, "resolution", resolution, "bitRate", bitRate, "fps", fps,
                "orientation", orientation, "width", width, "height", height, "mode", mode, "camera", camera);
    }

    public void trackRecordEnd(boolean failed, String reason, long duration, int width, int height,
                               int fps, int bitRate, String mode) {
        // duration is a long here, while logRecordDetails takes it as an int.
        track("RecordEnd", "failed", failed, "reason", reason, "duration", duration, "width", width,
                "height", height, "fps", fps, "bitRate", bitRate, "mode", mode);
    }

    @Override
    public void trackPayResult(String status, String orderNo, float price) {
        // price goes out as a JSON number. orderNo is sent as given, or as JSONObject.NULL when
        // null.
        track("PayResult", "status", status, "orderNo", orderNo, "price", price);
    }

    public void trackHideFloatEnabled() {
        // The five Enabled methods all send the same SettingOn event and differ only in the fixed
        // setting value, here hideFloat.
        track("SettingOn", "setting", "hideFloat");
    }

    public void trackStopOnScreenOffEnabled() {
        track("SettingOn", "setting", "stopOnScreenOff");
    }

    public void trackShowCompletePageEnabled() {
        track("SettingOn", "setting", "showCompletePage");
    }

    public void trackPauseOnCallEnabled() {
        track("SettingOn", "setting", "pauseOnCall");
    }

    public void trackPauseOnShakeEnabled() {
        track("SettingOn", "setting", "pauseOnShake");
    }

    public void reportError(String error) {
        // Sent under the name MediaError, separate from the Error event that logError sends.
        track("MediaError", "error", error);
    }
}
