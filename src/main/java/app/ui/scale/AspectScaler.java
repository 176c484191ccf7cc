/*
 * Computes Matrix scales that relate a view of viewSize to targetSize in three modes: stretch, fit
 * inside and fit outside. Each mode yields an x and a y factor. createPivotMatrix then takes the
 * fixed point from a PivotPoint in view coordinates.
 */
package app.ui.scale;

import android.graphics.Matrix;

/**
 * Builds scale matrices that map viewSize onto targetSize. Sizes are read at call time, so
 * mutating either IntSize changes later results.
 */
public class AspectScaler {
    public IntSize targetSize;
    public IntSize viewSize;

    public AspectScaler(IntSize viewSize, IntSize targetSize) {
        this.viewSize = viewSize;
        this.targetSize = targetSize;
    }

    public final Matrix createScaleMatrix(float scaleX, float scaleY, float px, float py) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, px, py);
        return matrix;
    }

    public final Matrix stretchTo(PivotPoint pivotPoint) {
        // Stretching ignores aspect: a view of 100x200 with a target of 300x300 gives 3.0 and 1.5.
        // A zero view width or height makes the float division infinite or NaN.
        return createPivotMatrix((float) this.targetSize.width / this.viewSize.width, (float) this.targetSize.height / this.viewSize.height, pivotPoint);
    }

    public final Matrix fitInside(PivotPoint pivotPoint) {
        // Ratios here are view over target, the inverse of stretchTo. Example: view 100x200 and
        // target 300x300 give 1/3 and 2/3. The min is 1/3, so the scales are 1.0 and 0.5, which
        // leaves a 100x100 square inside the view.
        float ratioXToFill = (float) this.viewSize.width / this.targetSize.width;
        float ratioYToFill = (float) this.viewSize.height / this.targetSize.height;
        float minRatio = Math.min(ratioXToFill, ratioYToFill);
        return createPivotMatrix(minRatio / ratioXToFill, minRatio / ratioYToFill, pivotPoint);
    }

    public final Matrix fitOutside(PivotPoint pivotPoint) {
        float ratioXToFill = (float) this.viewSize.width / this.targetSize.width;
        float ratioYToFill = (float) this.viewSize.height / this.targetSize.height;
        // The same inputs pick the max, 2/3. The scales become 2.0 and 1.0, giving a 200x200
        // square that covers the view and runs past its width.
        float maxRatio = Math.max(ratioXToFill, ratioYToFill);
        return createPivotMatrix(maxRatio / ratioXToFill, maxRatio / ratioYToFill, pivotPoint);
    }

    /**
     * Pivot coordinates come from viewSize. Halves use 2.0f, so an odd size keeps the fraction:
     * width 101 gives 50.5. A null pivotPoint throws in the switch.
     */
    public final Matrix createPivotMatrix(float scaleX, float scaleY, PivotPoint pivotPoint) {
        switch (pivotPoint) {
            case LEFT_TOP:
                return createScaleMatrix(scaleX, scaleY, 0.0f, 0.0f);
            case LEFT_CENTER:
                return createScaleMatrix(scaleX, scaleY, 0.0f, this.viewSize.height / 2.0f);
            case LEFT_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, 0.0f, this.viewSize.height);
            case CENTER_TOP:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.width / 2.0f, 0.0f);
            case CENTER:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.width / 2.0f, this.viewSize.height / 2.0f);
            case CENTER_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.width / 2.0f, this.viewSize.height);
            case RIGHT_TOP:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.width, 0.0f);
            case RIGHT_CENTER:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.width, this.viewSize.height / 2.0f);
            case RIGHT_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, this.viewSize.width, this.viewSize.height);
            default:
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }
}
