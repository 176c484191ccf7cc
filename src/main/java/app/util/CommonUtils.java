package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import app.permission.PermissionResultCallback;
import app.ui.nav.ActivityStack;
import com.app.recorder.base.LupingApplication;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.media.MediaMetadataRetriever;
import app.contract.ImageLoader;
import app.executor.TaskExecutor;
import app.contract.LoginApi;
import app.contract.RecordDao;
import app.db.LocalRecordDao;
import app.files.FileStore;
import app.login.UserDao;
import app.image.GlideImageLoader;
import app.network.ApiClient;
import app.network.ResponseException;
import app.network.api.ConfigApi;
import app.prefs.AppSettings;
import app.prefs.Session;
import app.task.Task;
import app.ui.layout.MessageUtil;
import app.ui.layout.VideoFrameInfo;
import com.app.recorder.data.record.RecordSettings;
import com.bralarex.luping.data.bo.KXBaseResponse;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.ResInnerAble;
import com.screen.recorder.data.remote.track.EventTracker;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's shared helpers, called from Java as static methods and from Kotlin as CommonUtils.x().
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    // ---- views, resources, screen, toasts, logs, context and scheduling

    /**
     * The screen the layouts were drawn for, in dp: a 375 x 667 dp portrait phone. dpToPxWidth and
     * dpToPxHeight scale a design size by this screen's short and long side, so a size stays the
     * same after a rotation.
     */
    private static final float DESIGN_WIDTH_DP = 375f;
    private static final float DESIGN_HEIGHT_DP = 667f;

    /**
     * Below 500 MB of free space a recording does not start.
     */
    private static final long MIN_FREE_STORAGE = 500L * 1024 * 1024;

    private static final PermissionState PERMISSION_STATE = new PermissionState();

    /**
     * The application, whatever the receiver. Before the application is created (tests), the
     * receiver's own application context.
     */
    public static Context requireApplication(Object receiver) {
        Application app = LupingApplication.getInstance();
        if (app != null) {
            return app;
        }
        Context context = hostContext(receiver);
        return context != null ? context.getApplicationContext() : null;
    }

    public static ActivityStack requireActManager(Object receiver) {
        return LupingApplication.getInstance().getActivityStack();
    }

    /**
     * The context of a View, Context or Fragment; the application for anything else.
     */
    private static Context hostContext(Object host) {
        Context context = null;
        if (host instanceof Context) {
            context = (Context) host;
        } else if (host instanceof View) {
            context = ((View) host).getContext();
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        }
        return context != null ? context : LupingApplication.getInstance();
    }

    private static DisplayMetrics metrics(Object host) {
        Context context = hostContext(host);
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /**
     * dp to px with the screen's density.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * metrics(null).density);
    }

    /**
     * A width of the 375 dp wide design, in px of this screen.
     */
    public static int dpToPxWidth(int dp) {
        DisplayMetrics metrics = metrics(null);
        return Math.round(dp * Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH_DP);
    }

    /**
     * A height of the 667 dp high design, in px of this screen.
     */
    public static int dpToPxHeight(int dp) {
        DisplayMetrics metrics = metrics(null);
        return Math.round(dp * Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_HEIGHT_DP);
    }

    /**
     * ratio of the screen width in px; host is a View, Context or Fragment.
     */
    public static int screenWidthPx(Object host, float ratio) {
        return (int) (metrics(host).widthPixels * ratio);
    }

    public static int screenHeightPx(Object host, float ratio) {
        return (int) (metrics(host).heightPixels * ratio);
    }

    /**
     * The whole display in px, system bars included.
     */
    public static Point screenSize() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) requireApplication(null).getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * A video side rounded down to a multiple of 16, which every encoder takes.
     */
    public static int alignSize(int size) {
        return size / 16 * 16;
    }

    /**
     * Params of a window over other apps: not focusable, free to go past the screen edges, placed
     * by x and y from the top left.
     */
    public static WindowManager.LayoutParams getDefaultLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Params of the given size; the layout that takes the view converts them to its own kind.
     */
    public static ViewGroup.MarginLayoutParams createLayoutParams(View view, int width, int height) {
        return new ViewGroup.MarginLayoutParams(width, height);
    }

    /**
     * Java callers' form: bit 2 of mask set means init was left out.
     */
    public static ViewGroup.MarginLayoutParams createLayoutParams(View view, int width, int height,
                                                                  Function1<? super ViewGroup.MarginLayoutParams, Unit> init, int mask) {
        ViewGroup.MarginLayoutParams params = createLayoutParams(view, width, height);
        if ((mask & 4) == 0 && init != null) {
            init.invoke(params);
        }
        return params;
    }

    /**
     * Text size in sp.
     */
    public static void setTextSize(TextView view, int sp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * color with its alpha replaced; alpha runs from 0 to 1.
     */
    public static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Puts the drawable left of the text, padding px away; a width or height of 0 takes the
     * drawable's own.
     */
    public static void setLeftDrawable(TextView view, int drawableRes, int padding, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, width > 0 ? width : drawable.getIntrinsicWidth(),
                    height > 0 ? height : drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
        view.setCompoundDrawablePadding(padding);
    }

    /**
     * Java callers' form: bits 1, 2 and 3 of mask stand for padding, width and height left out.
     */
    public static void setLeftDrawable(TextView view, int drawableRes, int padding, int width, int height, int mask) {
        setLeftDrawable(view, drawableRes, (mask & 2) != 0 ? 0 : padding, (mask & 4) != 0 ? 0 : width,
                (mask & 8) != 0 ? 0 : height);
    }

    /**
     * The indicator of a radio row: the drawable at the end of the text, padding px away. Java
     * callers' form: bit 1 of mask set means padding was left out.
     */
    public static void setRadioStyle(TextView view, int drawableRes, int padding, int mask) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
        view.setCompoundDrawablePadding((mask & 2) != 0 ? 0 : padding);
    }

    public static void setBackgroundAndPadding(View view, int drawableRes, int padding) {
        view.setBackgroundResource(drawableRes);
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * The drawable drawn into a new bitmap of the given size.
     */
    public static Bitmap drawableToBitmap(int width, int height, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A short toast, from any thread.
     */
    public static void showToast(final String text) {
        final Context context = requireApplication(null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }

    public static void showToast(Context context, int stringRes) {
        showToast(context.getString(stringRes));
    }

    /**
     * One log line for a tap or an event: the page, then what was done.
     */
    public static void log(String page, String label) {
        com.tencent.mars.xlog.Log.i(page, label);
    }

    public static void logDebug(String message) {
        com.tencent.mars.xlog.Log.d("app", message);
    }

    public static void logError(String tag, String message, Throwable error) {
        com.tencent.mars.xlog.Log.e(tag, message + '\n' + android.util.Log.getStackTraceString(error));
    }

    /**
     * Runs action on the main thread after delayMillis; host is who asks, for the reader.
     */
    public static void postDelayed(Object host, long delayMillis, final Function0<Unit> action) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                action.invoke();
            }
        }, delayMillis);
    }

    /**
     * Java callers' form: bit 0 of mask set means no delay was given.
     */
    public static void postDelayed(Object host, long delayMillis, Function0<Unit> action, int mask) {
        postDelayed(host, (mask & 1) != 0 ? 0L : delayMillis, action);
    }

    /**
     * Sends action as a broadcast to this app alone.
     */
    public static void sendBroadcastAction(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlankString(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A mainland mobile number (11 digits from 1) for country code 86, else 5 to 15 digits.
     */
    public static boolean isValidPhone(String phone, String countryCode) {
        if (phone == null) {
            return false;
        }
        return "86".equals(countryCode) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}");
    }

    /**
     * Java callers' form: bit 0 of mask set means countryCode was left out, which is 86.
     */
    public static boolean isValidPhone(String phone, String countryCode, int mask) {
        return isValidPhone(phone, (mask & 1) != 0 ? "86" : countryCode);
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 4 to 6 digits.
     */
    public static boolean isValidSmsCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * value rounded half up to scale decimals, all of them written: formatDecimal(4.5f, 1) is "4.5",
     * formatDecimal(2f, 2) is "2.00".
     */
    public static String formatDecimal(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static float toGigabytes(long bytes) {
        return bytes / (1024f * 1024f * 1024f);
    }

    public static boolean hasEnoughStorage() {
        return PERMISSION_STATE.getAvailableStorage() >= MIN_FREE_STORAGE;
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static PermissionState permissionState() {
        return PERMISSION_STATE;
    }

    /**
     * Asks for permissions from an Activity context. callback gets (true, granted) once the user
     * has answered, and (false, true) when everything was granted already, so nothing was asked.
     */
    public static void requestPermissions(Context context, final PermissionResultCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= MessageUtil.hasPermission(context, permission);
        }
        if (granted) {
            callback.onResult(false, true);
            return;
        }
        XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean all) {
                if (all) {
                    callback.onResult(true, true);
                }
            }

            @Override
            public void onDenied(List<String> list, boolean never) {
                callback.onResult(true, false);
            }
        });
    }

    /**
     * What the app may do on this device: post notifications, draw over other apps, and how much
     * room the app's storage has.
     */
    public static final class PermissionState {

        public boolean isNotificationEnabled() {
            return NotificationManagerCompat.from(requireApplication(null)).areNotificationsEnabled();
        }

        public boolean canDrawOverlays() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(requireApplication(null));
        }

        /**
         * Free bytes of the partition that holds the app's files.
         */
        public long getAvailableStorage() {
            return requireApplication(null).getFilesDir().getUsableSpace();
        }

        public long getTotalStorage() {
            return requireApplication(null).getFilesDir().getTotalSpace();
        }

        public boolean isAllGranted() {
            return canDrawOverlays() && isNotificationEnabled();
        }

        /**
         * The app's page in the system settings, where both are switched on.
         */
        public void openPermissionSettings(Activity activity) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    // ---- settings, data, tasks and analytics

    /**
     * The app settings: float ball, countdown, screen-off, call and shake rules, completion page,
     * permission guide, pending VIP check and the server's URLs.
     */
    public static AppSettings getSettings() {
        return AppSettings.getInstance(requireApplication(null));
    }

    /**
     * The record config store: quality (mode flag, resolution, bitrate, fps), orientation, audio
     * source, capture mode and the custom preset.
     */
    public static RecordSettings getRecordSettings() {
        return RecordSettings.getInstance(requireApplication(null));
    }

    /**
     * The signed-in session: token, user, first login, permission-check skip.
     */
    public static Session getSession() {
        return Session.getInstance(requireApplication(null));
    }

    /**
     * The user DAO: sign-in, codes, passwords, profile and logout; the session it keeps is
     * getSession().
     */
    public static LoginApi getUserDao() {
        return UserDao.getInstance();
    }

    /**
     * The videos and screenshots in the app's database.
     */
    public static RecordDao getRecordDao() {
        return LocalRecordDao.getInstance(requireApplication(null));
    }

    public static FileStore getFileStore() {
        return new FileStore(requireApplication(null));
    }

    public static ImageLoader getImageLoader() {
        return GlideImageLoader.getInstance();
    }

    private static app.contract.DeviceHelper deviceHelper;

    /**
     * Device and permission queries (overlay settings screen, notification settings, ROM).
     */
    public static app.contract.DeviceHelper getDeviceHelper() {
        if (deviceHelper == null) {
            deviceHelper = new app.permission.SystemPermissionHelper();
        }
        return deviceHelper;
    }

    /**
     * The analytics (Sensors Analytics).
     */
    public static EventTracker getTracker() {
        return EventTracker.getInstance();
    }

    /**
     * An app.network.api interface on the server that the base URL setting names.
     */
    public static <T> T getApi(Class<T> api) {
        return ApiClient.getInstance(getSettings().getBaseUrl(), new Function0<String>() {
            @Override
            public String invoke() {
                return getSession().getToken();
            }
        }).create(api);
    }

    /**
     * Runs callback with the task's item: a reply whose code is not success fails the task with a
     * ResponseException instead; a reply's payload (KXResponse data, or KXDataResponse data that is
     * a ResInnerAble) is passed unwrapped, anything else as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void onSuccess(Task<T> task, final Function1 callback) {
        task.setAfterAction(new rx.functions.Action1<T>() {
            @Override
            public void call(T item) {
                callback.invoke(unwrapReply(item));
            }
        });
    }

    private static Object unwrapReply(Object item) {
        if (!(item instanceof KXBaseResponse)) {
            return item;
        }
        KXBaseResponse response = (KXBaseResponse) item;
        if (!response.isSuccess()) {
            throw new ResponseException(response.getCode(), response.getMessage());
        }
        if (item instanceof KXResponse) {
            return ((KXResponse<?>) item).getData();
        }
        if (item instanceof KXDataResponse && ((KXDataResponse<?>) item).getData() instanceof ResInnerAble) {
            return ((KXDataResponse<?>) item).getData();
        }
        return item;
    }

    /**
     * Runs callback with the task's error, before the task's sink hears of it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void onError(Task<T> task, final Function1 callback) {
        task.setErrorAction(new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    /**
     * Uploads a packed log (a zip file) with its type, name and code.
     */
    public static Task<KXDataResponse<String>> createLogUpload(String type, String name, String code, String logZip) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("name", name)
                .addFormDataPart("code", code);
        File zip = new File(logZip);
        body.addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.parse("application/zip"), zip));
        return new Task<>(getApi(ConfigApi.class).uploadFunctionLog(new HashMap<String, String>(), body.build()));
    }

    /**
     * Zips the xlog folder into the cache folder; the zip's path, or null when there is nothing to
     * pack or packing failed.
     */
    public static String packLogs(Context context) {
        FileStore files = new FileStore(context);
        File logDir = files.getLogDir();
        String[] logs = logDir == null ? null : logDir.list();
        if (logs == null || logs.length == 0) {
            return null;
        }
        File zip = new File(files.getCacheDir(), "log_" + System.currentTimeMillis() + ".zip");
        try {
            FileUtils.zip(zip.getPath(), logDir.getPath());
            return zip.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Zips the file or folder at srcPath into destPath.
     */
    public static void zip(String destPath, String srcPath) throws IOException {
        FileUtils.zip(destPath, srcPath);
    }

    /**
     * A video's frame size (as displayed, after its rotation), duration in ms, frame rate, bitrate
     * and first frame. Values the file does not give are 0.
     */
    public static VideoFrameInfo retrieveMetaInfo(File file, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int swap = width;
                width = height;
                height = swap;
            }
            long duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int bitrate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            int frameRate = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && duration > 0) {
                long frames = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                frameRate = Math.round(frames * 1000f / duration);
            }
            Bitmap thumbnail = retriever.getFrameAtTime(0);
            return new VideoFrameInfo(width, height, duration, frameRate, bitrate, thumbnail);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A blurred copy of bitmap: shrunk by 4, then box-blurred twice with a radius of 8 px of the
     * shrunk image.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        int width = Math.max(1, bitmap.getWidth() / 4);
        int height = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = 8;
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, width, height, r, true);
            boxBlur(pixels, width, height, r, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] =
                        (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
            }
        }
    }

    // ---- pay and business

    /**
     * Products, orders, their status and the VIP grant.
     */
    public static app.contract.PayApi getPayApi() {
        return app.pay.RemotePayApi.INSTANCE;
    }

    /**
     * Hands orders to the pay SDKs and keeps the payment in progress.
     */
    public static app.pay.PayManager getPayManager() {
        return app.pay.PayManager.getInstance();
    }

    /**
     * The membership (VIP) state: refresh, refreshAuth, runAsync (the library's entitlement status),
     * setVipStatus. The same object as MembershipManager.getInstance().
     */
    public static app.membership.MembershipManager getAccountManager() {
        return app.membership.MembershipManager.getInstance();
    }

    /**
     * Which pay modes the pay pages offer.
     */
    public static app.pay.AuthConfig getAuthConfig() {
        return app.pay.AuthConfig.INSTANCE;
    }

    /**
     * Reward activities: list and join.
     */
    public static app.contract.ActivityApi getActivityApi() {
        return app.reward.RemoteActivityApi.INSTANCE;
    }

    /**
     * A stored config (Alipay security SDK): the system property of that name, else the file
     * .SystemConfig/<configKey> on external storage; null when neither holds it.
     */
    public static String readConfig(String configKey) {
        String value = System.getProperty(configKey);
        if (value != null || !hasExternalStorage()) {
            return value;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + configKey);
        try {
            return file.isFile() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes each entry as a string into the named preferences.
     */
    public static void writePrefMap(Context context, String prefName, java.util.Map<String, String> values) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
