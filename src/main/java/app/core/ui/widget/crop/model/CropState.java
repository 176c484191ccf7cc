package app.core.ui.widget.crop.model;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop rectangle inside its bounds (both in the frame view's px), the current touch mode and
 * the aspect ratio to keep.
 */
public class CropState {
    public final Rect bounds = new Rect();
    // Half thickness of the handle bars, px
    public int handleSize;
    // 1 = idle, edge bits 2 left, 4 right, 8 top, 16 bottom, 32 = move the whole frame
    public int touchMode = 1;
    public float cropX;
    public float cropY;
    public float cropWidth;
    public float cropHeight;
    public AspectRatio aspectRatio = new AspectRatio(0f);

    public CropState() {
    }

    /**
     * Bounds of width x height; the crop starts centred at half of each side.
     */
    public CropState(int width, int height, int handleSize) {
        this.bounds.set(0, 0, width, height);
        this.handleSize = handleSize;
        this.cropWidth = width / 2f;
        this.cropHeight = height / 2f;
        this.cropX = width / 4f;
        this.cropY = height / 4f;
    }

    public RectF getCropRect() {
        return new RectF(cropX, cropY, getCropRight(), getCropBottom());
    }

    public Rect getFrameRect() {
        Rect frame = new Rect();
        getCropRect().round(frame);
        return frame;
    }

    public float getCropRight() {
        return cropX + cropWidth;
    }

    public float getCropBottom() {
        return cropY + cropHeight;
    }

    /**
     * The crop as fractions of a screen of screenWidth x screenHeight, for a frame view whose
     * top-left corner sits at (offsetX, offsetY) on that screen: what RecordService records and
     * RecordCompleteAct crops by.
     */
    public RectF getCropFraction(float offsetX, float offsetY, float screenWidth, float screenHeight) {
        return new RectF((cropX + offsetX) / screenWidth, (cropY + offsetY) / screenHeight,
                (getCropRight() + offsetX) / screenWidth, (getCropBottom() + offsetY) / screenHeight);
    }

    /**
     * Width / height to keep; 0 = free.
     */
    public static class AspectRatio {
        public float value;

        public AspectRatio(float value) {
            this.value = value;
        }
    }
}
