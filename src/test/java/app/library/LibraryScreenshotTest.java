/*
 * Drives the screenshot library under Robolectric against the real database and screenshot folder.
 * addPicture writes a small JPEG and inserts its row, then each test shows the grid fragment or
 * the viewer activity and checks both the rows and the files on disk. LibraryTestHost supplies a
 * host activity and lays rows out before they are read. waitFor is used wherever a count or a text
 * changes some time after the call that caused it.
 */
package app.library;

import static app.library.LibraryTestHost.host;
import static app.library.LibraryTestHost.row;
import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.DBPicture;
import com.bralarex.luping.ui.page.library.LibPhotoDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.util.CommonUtils;

/**
 * The screenshot tab: the grid from the database with batch delete, and the viewer's details and
 * delete, and the viewer left while it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreenshotTest {

    /**
     * Writes a 40 by 30 JPEG into the screenshot folder and inserts a DBPicture pointing at it, so
     * the row and its file exist together. The viewer test reads this bitmap's size back as its
     * resolution text.
     */
    static DBPicture addPicture(String name) throws Exception {
        File file = new File(CommonUtils.getFileStore().getScreenshotDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DBPicture picture = new DBPicture();
        picture.setFilePath(file.getPath());
        picture.setCreateTime(System.currentTimeMillis());
        CommonUtils.getRecordDao().insertPicture(picture);
        return picture;
    }

    @Test
    public void screenshotDeleteRemovesThePictureRow() throws Exception {
        // Two pictures, so that deleting one can be told apart from deleting all.
        DBPicture first = addPicture("1.jpg");
        DBPicture second = addPicture("2.jpg");
        ScreenshotLibFragment fragment = new ScreenshotLibFragment();
        host().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The adapter fills after the fragment is attached, so the count is polled instead of read
        // straight after commitNow.
        waitFor(() -> fragment.getAdapter().getItemCount() == 2);
        assertEquals("共2张图片", fragment.getCountText().getText().toString());

        RecyclerView grid = fragment.getRecyclerView();
        // Outside edit mode a tap opens the viewer with the row's id under key_id. The default of
        // -1 makes a missing extra fail the comparison.
        row(grid, 0).performClick();
        Intent viewer = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(LibPhotoDetailAct.class.getName(), viewer.getComponent().getClassName());
        assertEquals(fragment.getAdapter().getItem(0).getId(), viewer.getLongExtra("key_id", -1));
        // After a long press and then a tap on row 0, exactly one position is selected.
        row(grid, 0).performLongClick();
        row(grid, 0).performClick();
        assertEquals(1, fragment.getSelectedPositions().size());
        // The second row's view is taken while it is still laid out, so it can still be tapped
        // after the delete is confirmed.
        View secondRow = row(grid, 1);
        fragment.requireView().findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_done).performClick();
        // A tap on another picture while the delete runs does not add it to the delete.
        secondRow.performClick();
        // Once the list is down to one row, the database keeps only the second picture, only the
        // first file is gone, and edit mode is off.
        waitFor(() -> fragment.getAdapter().getItemCount() == 1);

        List<DBPicture> rows = CommonUtils.getRecordDao().getAllPictures();
        assertEquals(1, rows.size());
        assertEquals(second.getId(), rows.get(0).getId());
        assertFalse(new File(first.getFilePath()).exists());
        assertTrue(new File(second.getFilePath()).exists());
        assertFalse(fragment.getEditMode());
    }

    @Test
    public void theViewerShowsDetailsAndDeletesThePicture() throws Exception {
        // The viewer is opened directly, with the same key_id extra the grid sends.
        DBPicture picture = addPicture("view.jpg");
        Intent intent = new Intent().putExtra("key_id", picture.getId());
        LibPhotoDetailAct activity = Robolectric.buildActivity(LibPhotoDetailAct.class, intent).setup().get();
        TextView resolution = activity.findViewById(R.id.tv_resolution);
        // The resolution text is filled only once the picture has loaded, so the test waits for it
        // to be non-empty.
        waitFor(() -> resolution.getText().length() > 0);

        // 40*30 is the bitmap size written by addPicture.
        assertEquals("分辨率：40*30", resolution.getText().toString());
        View detail = activity.findViewById(R.id.layout_detail);
        // The detail panel starts hidden and shows after a tap on the view with that text, which
        // is searched for anywhere in the window.
        assertEquals(View.GONE, detail.getVisibility());
        TestHost.find(activity.getWindow().getDecorView(), TextView.class, "详情").performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());

        // Delete and confirm. The row and the file are gone and the activity is finishing, all
        // checked without waiting.
        activity.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_done).performClick();

        assertTrue(CommonUtils.getRecordDao().getAllPictures().isEmpty());
        assertFalse(new File(picture.getFilePath()).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theViewerLeftBeforeThePictureLoadsLeavesItsViewsAlone() throws Exception {
        DBPicture picture = addPicture("left.jpg");
        Intent intent = new Intent().putExtra("key_id", picture.getId());
        // Only create() runs before destroy(), so the activity is gone before the load it started
        // can deliver.
        ActivityController<LibPhotoDetailAct> controller = Robolectric.buildActivity(LibPhotoDetailAct.class, intent).create();
        TextView resolution = controller.get().findViewById(R.id.tv_resolution);
        controller.destroy();
        // About a second of main-looper idling, in 10 ms steps, gives any pending load the chance
        // to post its result.
        for (int i = 0; i < 100; i++) {
            TestHost.idle();
            Thread.sleep(10);
        }

        // The view kept from before destroy stays empty, so no result was applied to the destroyed
        // activity's views.
        assertEquals("", resolution.getText().toString());
    }
}
