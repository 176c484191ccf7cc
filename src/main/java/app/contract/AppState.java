/*
 * Exposes app-wide state as boolean and int getters and setters for flags, counts and settings. It
 * also gives four storage directories as File objects and three Task-returning network calls for
 * reports, upgrades and config. User and VIP details are both held as RecordConfig values, set and
 * read through paired methods.
 */
package app.contract;

import android.app.Activity;

import com.app.core.media.config.RecordConfig;
import app.task.Task;

import com.bralarex.luping.data.bo.ConfigRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.UpgradeInfo;

import java.io.File;

public interface AppState {

    boolean isFirstLaunch();
    boolean isPremium();
    boolean isGuest();
    boolean isSupported();
    int getStorageMode();
    int getRotation();
    boolean isWifiOnly();
    boolean isOnline();
    boolean isShowAds();
    int getLevel();
    int getScore();
    boolean isAutoSave();
    boolean isLoggedIn();
    boolean isPaused();
    boolean isNotificationOn();
    boolean isRecording();
    boolean isRegistered();
    void setHintEnabled(boolean enabled);
    void setAutoSave(boolean enabled);
    void setVibrate(boolean enabled);
    int getVideoCount();
    void setAutoPlay(boolean enabled);
    void setDarkMode(boolean enabled);
    void setSoundOn(boolean enabled);
    void setCount(int count);
    void setMute(boolean enabled);
    void setQuality(int value);
    void setTheme(int value);
    /**
     * The four strings are passed positionally, with start and end as separate values.
     */
    Task<KXDataResponse<String>> uploadReport(String type, String name, String start, String end);
    void bindActivity(Activity activity);
    File getPicDir();
    File getVideoDir();
    File getTempDir();
    File getLogDir();
    /**
     * Unlike fetchConfig and uploadReport, the result is wrapped in KXResponse rather than
     * KXDataResponse.
     */
    Task<KXResponse<UpgradeInfo>> checkUpgrade();
    void setVip(RecordConfig vipInfo);
    /**
     * setUser and setVip take the same RecordConfig type, so passing one where the other is meant
     * compiles without error.
     */
    void setUser(RecordConfig user);
    RecordConfig getUser();
    RecordConfig getVipInfo();
    Task<KXDataResponse<ConfigRes>> fetchConfig();
    String getToken();
}
