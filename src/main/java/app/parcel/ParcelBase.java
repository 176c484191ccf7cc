package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the keyed parcel readers and writers: each entry is written under an int key, and a
 * reader seeks forward to a key. The three maps cache the reflective read and write methods and
 * the classes they were found on, and are shared with copies.
 */
public abstract class ParcelBase {
    public final ArrayMap<String, Method> readMethods;
    public final ArrayMap<String, Method> writeMethods;
    public final ArrayMap<String, Class> classes;

    public ParcelBase(ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods,
                      ArrayMap<String, Class> classes) {
        this.readMethods = readMethods;
        this.writeMethods = writeMethods;
        this.classes = classes;
    }

    /**
     * A parcel over the rest of the current entry.
     */
    public abstract ParcelBase copy();

    /**
     * Moves to the entry with the key; false when it is not there.
     */
    public abstract boolean seekKey(int key);

    /**
     * Starts writing the entry with the key, closing the one before.
     */
    public abstract void beginEntry(int key);

    /**
     * Closes the entry being written.
     */
    public abstract void endEntry();
}
