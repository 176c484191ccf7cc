package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings, in the "hgs-scr" preferences: each value is written and read under its
 * property's name, with a synchronous commit.
 */
class AppSettings(context: Context) {
    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val floatBallShownPref = BooleanPreference(prefs, true)
    private val countdownSecondsPref = IntPreference(prefs, 3)
    private val stopOnScreenOffPref = BooleanPreference(prefs, false)
    private val keepAudioPref = BooleanPreference(prefs, false)
    private val pauseOnCallPref = BooleanPreference(prefs, false)
    private val pauseOnShakePref = BooleanPreference(prefs, false)
    private val showCompletePagePref = BooleanPreference(prefs, true)
    private val permissionCheckedPref = BooleanPreference(prefs, false)
    private val vipCheckPendingPref = BooleanPreference(prefs, false)
    private val extraMenuEnabledPref = BooleanPreference(prefs, false)
    private val sharePlatformPref = StringPreference(prefs, "")
    private val baseUrlPref = StringPreference(prefs, DEFAULT_BASE_URL)
    private val wxAccessTokenUrlPref = StringPreference(prefs, "")
    private val wxUserInfoUrlPref = StringPreference(prefs, "")
    private val privacyAgreedPref = BooleanPreference(prefs, false)

    /** The float ball is shown (also while recording). */
    var isFloatBallShown: Boolean
        get() = floatBallShownPref.getValue(::isFloatBallShown)
        set(value) = floatBallShownPref.setValue(::isFloatBallShown, value)

    /** Seconds counted down before a recording starts; 0 starts at once. */
    var countdownSeconds: Int
        get() = countdownSecondsPref.getValue(::countdownSeconds)
        set(value) = countdownSecondsPref.setValue(::countdownSeconds, value)

    /** Turning the screen off stops the recording, instead of pausing it. */
    var isStopOnScreenOff: Boolean
        get() = stopOnScreenOffPref.getValue(::isStopOnScreenOff)
        set(value) = stopOnScreenOffPref.setValue(::isStopOnScreenOff, value)

    /** Audio goes on being recorded while the screen is off. */
    val isKeepAudio: Boolean
        get() = keepAudioPref.getValue(::isKeepAudio)

    var isPauseOnCall: Boolean
        get() = pauseOnCallPref.getValue(::isPauseOnCall)
        set(value) = pauseOnCallPref.setValue(::isPauseOnCall, value)

    var isPauseOnShake: Boolean
        get() = pauseOnShakePref.getValue(::isPauseOnShake)
        set(value) = pauseOnShakePref.setValue(::isPauseOnShake, value)

    /** The completion page opens when a recording is saved. */
    var isShowCompletePage: Boolean
        get() = showCompletePagePref.getValue(::isShowCompletePage)
        set(value) = showCompletePagePref.setValue(::isShowCompletePage, value)

    /** The permission guide is done with ("don't ask again"). */
    var isPermissionChecked: Boolean
        get() = permissionCheckedPref.getValue(::isPermissionChecked)
        set(value) = permissionCheckedPref.setValue(::isPermissionChecked, value)

    /** A VIP-only choice waits for the user to sign in. */
    var isVipCheckPending: Boolean
        get() = vipCheckPendingPref.getValue(::isVipCheckPending)
        set(value) = vipCheckPendingPref.setValue(::isVipCheckPending, value)

    var isExtraMenuEnabled: Boolean
        get() = extraMenuEnabledPref.getValue(::isExtraMenuEnabled)
        set(value) = extraMenuEnabledPref.setValue(::isExtraMenuEnabled, value)

    val sharePlatform: String
        get() = sharePlatformPref.getValue(::sharePlatform)

    /** The server's base URL, ending in "/". */
    var baseUrl: String
        get() = baseUrlPref.getValue(::baseUrl)
        set(value) = baseUrlPref.setValue(::baseUrl, value)

    /** WeChat's access-token URL; empty means the one under baseUrl. */
    var wxAccessTokenUrl: String
        get() = wxAccessTokenUrlPref.getValue(::wxAccessTokenUrl).ifEmpty { baseUrl + "sns/oauth2/access_token" }
        set(value) = wxAccessTokenUrlPref.setValue(::wxAccessTokenUrl, value)

    /** WeChat's user-info URL; empty means the one under baseUrl. */
    var wxUserInfoUrl: String
        get() = wxUserInfoUrlPref.getValue(::wxUserInfoUrl).ifEmpty { baseUrl + "sns/userinfo" }
        set(value) = wxUserInfoUrlPref.setValue(::wxUserInfoUrl, value)

    /** The user agreed to the privacy agreement (asked on first start). */
    var isPrivacyAgreed: Boolean
        get() = privacyAgreedPref.getValue(::isPrivacyAgreed)
        set(value) = privacyAgreedPref.setValue(::isPrivacyAgreed, value)

    /** Web pages BaseWebAct opens: the pages under baseUrl. */
    val privacyUrl: String
        get() = baseUrl + "web/privacy-policy.html"

    val agreementUrl: String
        get() = baseUrl + "web/user-agreement.html"

    val faqUrl: String
        get() = baseUrl + "web/faq.html"

    val complainUrl: String
        get() = baseUrl + "web/complain.html"

    companion object {
        const val PREFS_NAME = "hgs-scr"

        /** The backend on this machine. */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        @Volatile
        private var instance: AppSettings? = null

        /** One store per application. */
        @JvmStatic
        fun getInstance(context: Context): AppSettings = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: AppSettings(context).also { instance = it }
        }
    }
}
