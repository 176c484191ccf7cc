/*
 * Answers device and permission questions and opens the matching system settings screens. Results
 * depend on the platform release. Newer releases use public APIs, while older ones fall back to
 * AppOpsManager reflection, vendor settings screens and getprop lookups, the last through
 * getSystemProperty. The ROM helpers getRomInfo and getEmuiVersion both read properties that way,
 * and requestOverlayPermission uses getEmuiVersion to choose a screen. The helper keeps no state
 * of its own; the application and activity manager come from CommonUtils on every call.
 */
package app.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import app.contract.DeviceHelper
import app.ui.layout.MessageUtil
import app.util.CommonUtils
import com.bralarex.luping.R
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

class SystemPermissionHelper : DeviceHelper {
    private companion object {
        /**
         * Op code passed to the reflective checkOp call in canDrawOverlays on releases before M.
         */
        const val OP_SYSTEM_ALERT_WINDOW = 24

        /**
         * Field and method names looked up by reflection on AppOpsManager. If either lookup fails,
         * the exception is caught in isNotificationEnabled.
         */
        const val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
        const val OP_CHECK_OP_NO_THROW = "checkOpNoThrow"

    }

    /**
     * On N and later, this asks NotificationManagerCompat directly. Earlier releases read the op
     * value from the named field and call checkOpNoThrow with op, uid and package; the result is
     * true only when the call returns MODE_ALLOWED. Any reflection or invocation failure returns
     * true, so callers then treat notifications as enabled.
     */
    override fun isNotificationEnabled(): Boolean {
            val context = CommonUtils.requireApplication(this)
            val notificationCompat = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return notificationCompat.areNotificationsEnabled()
            }
            // Before Android N the notification op is queried through reflection
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            try {
                val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod: Method = appOpsClass.getMethod(
                    OP_CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String::class.java
                )
                val opPostNotification =
                    appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)
                // The field is static, so the object passed to get is not used to read it.
                val value = opPostNotification.get(Int::class.javaObjectType) as Int
                return checkOpNoThrowMethod.invoke(
                    appOps,
                    value, uid, pkg
                ) as Int == AppOpsManager.MODE_ALLOWED

            } catch (e: Exception) {
                return true
            }
        }

    override fun getBrand(): String = Build.BRAND


    /**
     * Tries the brands in the listed order and returns the first whose property holds a usable
     * value, as the enum name paired with the cleaned value. If a lookup throws, it is logged and
     * the next brand is tried. If nothing matches, it returns a pair of empty strings.
     */
    override fun getRomInfo(): Pair<String, String> {
        val romBrands = arrayOf(
            RomBrand.EMUI,
            RomBrand.MIUI,
            RomBrand.OPPO,
            RomBrand.VIVO,
            RomBrand.FLYME,
            RomBrand.LENOVO,
            RomBrand.SMARTISAN,
            RomBrand.GIONEE
        )
        for (romBrand in romBrands) {
            try {
                var systemInfo: String? = getSystemProperty(romBrand.propKey)

                // The FLYME property only counts when its value mentions flyme, ignoring case;
                // every other brand accepts any non-empty value.
                if (systemInfo != null && ((romBrand != RomBrand.FLYME) || systemInfo.contains(
                        "flyme",
                        true
                    ))
                    && systemInfo.isNotEmpty()
                ) {
                    // Strips the brand prefixes, ignoring case. For example, "EmotionUI_10.0"
                    // becomes "10.0" and "Flyme 8.1" becomes "8.1".
                    systemInfo =
                        systemInfo.replace("flyme", "", true).trim().replace("EmotionUI_", "", true)
                            .trim()
                    return romBrand.name to systemInfo
                }

            } catch (e: Exception) {
                e.printStackTrace()
                continue

            }
        }
        return "" to ""
    }

    /**
     * Takes the text after the first underscore, so "EmotionUI_3.1" gives "3.1". With no
     * underscore the whole value is used. A missing property or a null from getSystemProperty gives
     * 0.0, and any exception gives 4.0.
     */
    fun getEmuiVersion(): Double {
        try {
            val emuiVersion = getSystemProperty("ro.build.version.emui")
            val version = emuiVersion?.substring(emuiVersion.indexOf("_") + 1)
            return if (version != null)
                version.toDoubleOrNull() ?: 0.0
            else 0.0
        } catch (e: Exception) {
            e.printStackTrace()
            return 4.0
        }

    }


    /**
     * On M and later, this opens the system overlay settings for this package. It starts from the
     * fragment when one is given, so the result returns there; otherwise it starts from the
     * context if that is an Activity. Below M, it picks a vendor settings screen from the
     * QMUIDeviceHelper checks, and unknown devices only get a toast.
     */
    override fun requestOverlayPermission(
        context: Context,
        fragment: Fragment?,
        requestCode: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent =
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                    data = Uri.parse(
                        "package:" + CommonUtils.requireApplication(this@SystemPermissionHelper).packageName
                    )
                }
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                (context as? Activity)?.startActivityForResult(intent, requestCode)
            }
            return
        }

        when {
            QMUIDeviceHelper.isXiaomi() -> {
                /* 通过Mi ROM的判断方式判断是否为小米 */
                val rootIntent = Intent()
                rootIntent.action = "miui.intent.action.APP_PERM_EDITOR"
                rootIntent.addCategory(Intent.CATEGORY_DEFAULT)
                rootIntent.putExtra("extra_pkgname", context.packageName)
                // Starts the editor only if some activity resolves the intent; otherwise a toast
                // is shown instead.
                if (CommonUtils.requireApplication(this).packageManager.queryIntentActivities(
                        rootIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    ).isNotEmpty()
                ) {
                    // NEW_TASK lets the start work when the context is not an Activity.
                    rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) /* 自动跳转到悬浮窗设置页面 */
                    context.startActivity(rootIntent)
                } else {
                    CommonUtils.showToast("自动跳转权限管理失败")
                }
            }
            QMUIDeviceHelper.isHuawei() -> try {
                /* 通过Emui ROM的判断方式判断是否为华为 */
                var intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"
                )
                // This is an exact match: only a property that parses to 3.1 opens the first
                // screen. Every other version, including 0.0 and 4.0, falls through to the second
                // component.
                if (getEmuiVersion() == 3.1) {
                    context.startActivity(intent)
                    return
                }
                intent.component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity"
                )
                context.startActivity(intent)
                return
            } catch (s: SecurityException) {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component =
                    ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"
                    )
                context.startActivity(intent)
            } catch (s: ActivityNotFoundException) {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(
                    "com.Android.settings",
                    "com.android.settings.permission.TabItem"
                )
                context.startActivity(intent)
                s.printStackTrace()
                return
            } catch (e: Exception) {
                // other failures are ignored
            }
            // Each attempt runs inside the previous attempt's catch, so the first screen that
            // starts ends the chain. If the fourth attempt fails as well, that failure is silent.
            QMUIDeviceHelper.isOppo() -> try {
                /* 通过ColorOS ROM的判断方式判断是否为OPPO */
                var intent = Intent()
                intent.setClassName("com.oppo.safe", "com.oppo.safe.SecureSafeMainActivity")
                context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
                try {
                    //第一种跳转方式无法获取，便采用第二种
                    var intent = Intent("action.coloros.safecenter.FloatWindowListActivity")
                    intent.component = ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"
                    )
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    //第二种跳转方式无法获取，便采用第三种
                    try {
                        val floatIntent = Intent("com.coloros.safecenter")
                        floatIntent.component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"
                        )
                        context.startActivity(floatIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()


                        //第三种跳转方式无法获取，便采用第四种
                        try {
                            var intent = Intent()
                            intent.setComponent(
                                ComponentName(
                                    "com.color.safecenter",
                                    "com.color.safecenter.SecureSafeMainActivity"
                                )
                            )
                            context.startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            else ->
                CommonUtils.showToast(
                    MessageUtil.getString(CommonUtils.requireApplication(this), R.string.overlay_setting_unavailable)
                )
        }
    }

    /**
     * The analytics anonymous id.
     */
    override fun getAnonymousId(): String = SensorsDataAPI.sharedInstance().anonymousId

    /**
     * On M and later, this uses Settings.canDrawOverlays. Earlier releases call checkOp
     * reflectively with the op code, the calling uid and the package name. The result is true only
     * for MODE_ALLOWED, and a missing service or any exception gives false.
     */
    override fun canDrawOverlays(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(CommonUtils.requireApplication(this))
        } else try {
            val mgr =
                CommonUtils.requireApplication(this).getSystemService(Context.APP_OPS_SERVICE)
                    ?: return false
            val viewMethod = mgr.javaClass.getMethod(
                "checkOp", *arrayOf<Class<*>>(
                    Integer.TYPE, Integer.TYPE, String::class.java
                )
            )
            val call: Method =
                // 24==AppOpsManager.OP_SYSTEM_ALERT_WINDOW
                if (viewMethod != null) viewMethod else return false

            val reject = call.invoke(
                mgr,
                OP_SYSTEM_ALERT_WINDOW,
                Binder.getCallingUid(),
                CommonUtils.requireApplication(this).packageName
            ) as Int
            return reject == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Total bytes of the data partition. For example, 1,000,000 blocks of 4096 bytes
     * give 4,096,000,000.
     */
    override fun getTotalStorage(): Long {
        // Total bytes of the data partition, computed as block count times block size.
        val internalStorage = Environment.getDataDirectory()
        val stat = StatFs(internalStorage.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }

    override fun getModel(): String = Build.MODEL

    /**
     * Free blocks times block size, so 250,000 free blocks of 4096 bytes give 1,024,000,000.
     */
    override fun getFreeStorage(): Long {
        val internalStorage = Environment.getDataDirectory()
        val stat = StatFs(internalStorage.path)
        val blockSize = stat.blockSizeLong
        val freeBlocks = stat.freeBlocksLong
        return freeBlocks * blockSize
    }

    /**
     * Runs getprop for the name and returns the first line it prints. An IOException while
     * starting or reading gives null. The finally block closes the reader and destroys the process
     * on every path.
     */
    fun getSystemProperty(propName: String): String? {
        val line: String
        var input: BufferedReader? = null
        var p: Process? = null
        try {
            p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            // Closing again in finally has no effect on an already closed reader.
            input.close()
        } catch (ex: IOException) {
            return null
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }

            }
            p?.destroy()
        }
        return line
    }

    /**
     * Picks a screen by release, and every branch starts it through runWithActivity on the
     * activity manager. On O and later, it opens this app's notification settings, named through
     * EXTRA_APP_PACKAGE. On older releases it opens the app details screen or general settings, as
     * chosen below.
     */
    override fun openNotificationSettings(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(
                Settings.EXTRA_APP_PACKAGE, CommonUtils.requireApplication(this).packageName
            )
            CommonUtils.requireActManager(this).runWithActivity {
                it.startActivity(intent)
            }
        } else if (Build.VERSION.SDK_INT > 22) {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts(
                "package",
                CommonUtils.requireApplication(this).packageName,
                null
            )
            intent.data = uri
            if (CommonUtils.requireApplication(this).packageManager.resolveActivity(
                    intent,
                    0
                ) != null
            ) {
                CommonUtils.requireActManager(this).runWithActivity {
                    it.startActivity(intent)
                }
            } else {
                val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                CommonUtils.requireActManager(this).runWithActivity {
                    it.startActivity(settingsIntent)
                }
            }
        } else {
            // Releases at 22 and below go straight to general settings.
            val intent = Intent(Settings.ACTION_SETTINGS)
            CommonUtils.requireActManager(this).runWithActivity {
                it.startActivity(intent)
            }
        }
    }
}
