package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.bralarex.luping.data.bo.UserInfo
import com.google.gson.Gson

/**
 * The signed-in session, in the "hgs-scr-session" preferences: each value is written and read
 * under its property's name.
 */
class Session(context: Context) {
    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val tokenPref = StringPreference(prefs, "")
    private val refreshTokenPref = StringPreference(prefs, "")
    private val kxuidPref = StringPreference(prefs, "")
    private val loginMethodPref = StringPreference(prefs, "")
    private val userPref = StringPreference(prefs, "")
    private val firstLoginPref = BooleanPreference(prefs, false)
    private val skipPermissionCheckPref = BooleanPreference(prefs, false)

    /** The token sent as Authorization; empty when signed out. */
    var token: String
        get() = tokenPref.getValue(::token)
        set(value) = tokenPref.setValue(::token, value)

    var refreshToken: String
        get() = refreshTokenPref.getValue(::refreshToken)
        set(value) = refreshTokenPref.setValue(::refreshToken, value)

    /** The account that signed in last. */
    var kxuid: String
        get() = kxuidPref.getValue(::kxuid)
        set(value) = kxuidPref.setValue(::kxuid, value)

    /** How the last sign-in was made. */
    var loginMethod: String
        get() = loginMethodPref.getValue(::loginMethod)
        set(value) = loginMethodPref.setValue(::loginMethod, value)

    /** While false, an SMS sign-in without a password goes on to set one; nothing in the app sets it. */
    var isFirstLogin: Boolean
        get() = firstLoginPref.getValue(::isFirstLogin)
        set(value) = firstLoginPref.setValue(::isFirstLogin, value)

    @get:JvmName("shouldSkipPermissionCheck")
    var skipPermissionCheck: Boolean
        get() = skipPermissionCheckPref.getValue(::skipPermissionCheck)
        set(value) = skipPermissionCheckPref.setValue(::skipPermissionCheck, value)

    /** The signed-in user's profile, or null when signed out. */
    var user: UserInfo?
        get() = userPref.getValue(::user).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, UserInfo::class.java) }
        set(value) = userPref.setValue(::user, if (value == null) "" else Gson().toJson(value))

    /** Records a sign-in: its method and account. */
    fun saveLogin(method: String, kxuid: String) {
        loginMethod = method
        this.kxuid = kxuid
    }

    /** Signs out: the token, account and profile are dropped. */
    fun clear() {
        token = ""
        refreshToken = ""
        kxuid = ""
        user = null
    }

    companion object {
        const val PREFS_NAME = "hgs-scr-session"

        @Volatile
        private var instance: Session? = null

        /** One store per application. */
        @JvmStatic
        fun getInstance(context: Context): Session = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: Session(context).also { instance = it }
        }
    }
}
