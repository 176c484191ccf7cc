/*
 * A mutable width and height pair. AspectScaler reads it on every call.
 */
package app.ui.scale;

public class IntSize {
    public int height;
    public int width;

    public IntSize(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
