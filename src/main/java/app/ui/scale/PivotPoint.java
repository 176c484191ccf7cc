/*
 * Nine anchor positions, named horizontal then vertical, which createPivotMatrix maps to scale
 * pivots.
 */
package app.ui.scale;

public enum PivotPoint {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM
}
