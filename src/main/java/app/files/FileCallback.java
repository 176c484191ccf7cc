/*
 * Interface for receiving either a failure exception or a resulting file path.
 */
package app.files;

public interface FileCallback {
    public void onResult(Exception e, String file);
}
