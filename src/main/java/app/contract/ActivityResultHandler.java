/*
 * Four void callbacks; onActivityResult takes Android's request code, result code and Intent
 * triple.
 */
package app.contract;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onShare(String name, String extra);

    void onEvent(String action, String content);

    void onSelect(String key, String value);
}
