/*
 * Holds two mutable ints, set from x and y in the constructor.
 */
package app.overlay.menu;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int x, int y) {
        this.first = x;
        this.second = y;
    }
}
