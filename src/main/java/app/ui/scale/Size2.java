package app.ui.scale;

/**
 * Mutable int pair. The constructor takes width before height, the reverse of the field order.
 */
public class Size2 {
    public int height;
    public int width;

    public Size2(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
