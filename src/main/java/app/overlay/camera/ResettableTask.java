/*
 * Runnable base that clears its running flag after each execute call; if execute throws, the flag
 * stays set.
 */
package app.overlay.camera;

public abstract class ResettableTask implements Runnable {
    public boolean running;

    public abstract void execute();

    @Override
    public final void run() {
        execute();
        running = false;
    }
}
