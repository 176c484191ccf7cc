/*
 * Reads and writes keyed entries in a Parcel between startPos and endPos. Each entry is an int
 * giving its total size in bytes, then an int key, then the payload. Writing calls beginEntry,
 * which puts a placeholder size, and endEntry later patches in the real size. Reading calls
 * seekKey, which hops from entry to entry by the stored sizes and remembers the last key it read
 * in currentKey.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

import app.ui.ViewHelper;

public class ParcelCursor extends ParcelBase {
    public final Parcel parcel;
    public final int startPos;
    public final int endPos;
    public final String tag;
    public int cursor;
    /**
     * -1 means no entry header has been read yet.
     */
    public int currentKey = -1;
    /**
     * Maps each key written to the parcel position where its entry starts; writing a key again
     * replaces its old position.
     */
    public final SparseIntArray positions = new SparseIntArray();
    /**
     * -1 means no entry is open, so endEntry leaves the parcel alone.
     */
    public int pendingKey = -1;

    public ParcelCursor(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelCursor(Parcel parcel, int startPos, int endPos, String tag,
                        ArrayMap<String, Method> readMethods,
                        ArrayMap<String, Method> writeMethods,
                        ArrayMap<String, Class> classes) {
        super(readMethods, writeMethods, classes);
        this.parcel = parcel;
        this.startPos = startPos;
        this.endPos = endPos;
        cursor = startPos;
        this.tag = tag;
    }

    @Override
    public ParcelBase copy() {
        // The copy starts at the parcel's current position and ends at cursor, or at endPos if
        // this cursor has not moved.
        return new ParcelCursor(parcel, parcel.dataPosition(),
                cursor == startPos ? endPos : cursor,
                ViewHelper.appendStrings(new StringBuilder(), tag, ""),
                readMethods, writeMethods, classes);
    }

    @Override
    public boolean seekKey(int keyToFind) {
        // Walks the entries until the key is found or a larger key (compared as strings) is reached.
        while (cursor < endPos) {
            if (keyToFind == currentKey) {
                return true;
            }
            // Compared as decimal strings, 10 sorts before 9, so seeking 9 while currentKey is 10
            // keeps walking instead of stopping.
            if (String.valueOf(currentKey).compareTo(String.valueOf(keyToFind)) > 0) {
                return false;
            }
            parcel.setDataPosition(cursor);
            // The size counts from the entry's first byte and includes both header ints, so adding
            // it to cursor lands on the next entry.
            int size = parcel.readInt();
            currentKey = parcel.readInt();
            cursor += size;
        }
        return keyToFind == currentKey;
    }

    @Override
    public void beginEntry(int key) {
        // Closes any entry still open before starting this one.
        endEntry();
        pendingKey = key;
        positions.put(pendingKey, parcel.dataPosition());
        parcel.writeInt(0); // may be later overwritten by endEntry
        parcel.writeInt(key);
    }

    @Override
    public void endEntry() {
        if (pendingKey >= 0) {
            int startOfEntry = positions.get(pendingKey);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(startOfEntry);
            // For an entry begun at 100 whose payload ends at 140, 40 is written at 100 and the
            // position then returns to 140.
            parcel.writeInt(pos - startOfEntry);
            parcel.setDataPosition(pos);
        }
    }
}
