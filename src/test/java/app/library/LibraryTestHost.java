package app.library;

import static com.bralarex.luping.TestHost.find;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.DBRecordVideo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.util.CommonUtils;

/**
 * The host's part for the library tests: rows in the database, an activity to hold a tab, layout
 * (Robolectric draws no frames) and taps in dialogs.
 */
final class LibraryTestHost {
    private LibraryTestHost() {
    }

    /**
     * Storage as on a device: the public folders in external storage (Robolectric keeps them
     * apart), and FileProvider's roots read again.
     */
    static void setUpStorage() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        forgetFileProviderRoots();
    }

    /**
     * FileProvider caches its roots in a static and each test has its own folders: called after a
     * test too, so that no later test finds this one's roots.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A recorded video of the given size, 65 s long, in the video folder and in video_lib.
     */
    static DBRecordVideo addVideo(String name, int bytes) throws IOException {
        File file = new File(CommonUtils.getFileStore().getVideoDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        DBRecordVideo video = new DBRecordVideo();
        video.setTitle(name);
        video.setVideoPath(file.getPath());
        video.setFileSize(file.length());
        video.setDuration(65_000L);
        video.setRecordTime(System.currentTimeMillis());
        CommonUtils.getRecordDao().insertVideo(video);
        return video;
    }

    static FragmentActivity host() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /**
     * Lays the view out at a phone's size, so a list has its rows.
     */
    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View dialogView() {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layOut(decor);
        return decor;
    }

    /**
     * Taps the view with the text in the dialog shown last (or the row holding it).
     */
    static void clickInDialog(String text) {
        View view = find(dialogView(), TextView.class, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static EditText dialogInput() {
        return find(dialogView(), EditText.class, null);
    }
}
