/*
 * Opens the local SQLite database through Anko's ManagedSQLiteOpenHelper and creates a video table
 * and a picture table on first creation. One helper is shared app-wide: the constructor stores
 * itself in a static field, and the companion's getInstance builds it on the application context
 * only when that field is empty. Callers are meant to go through the companion instead of
 * constructing the helper directly.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.db.DatabaseKt;
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;
import org.jetbrains.anko.db.SqlTypesKt;

public final class LocalDbHelper extends ManagedSQLiteOpenHelper {

    /**
     * Written by the constructor and read under the companion's lock in getInstance.
     */
    public static LocalDbHelper instance;
    public static final Companion companion = new Companion(null);

    public LocalDbHelper(Context ctx, String name) {
        // The version is fixed at 1, so a schema change needs a higher number here before
        // onUpgrade is ever called.
        super(ctx, name, null, 1);
        // The null checks run only after the super call. Intrinsics.checkNotNullParameter throws
        // for a null argument, so the throw null after it is not reached.
        if (ctx == null) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            throw null;
        }
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "name");
            throw null;
        }
        // Every construction overwrites the shared instance, including direct constructor calls
        // made outside getInstance.
        LocalDbHelper.instance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the video and picture tables if they do not exist yet
        if (db != null) {
            // id is an autoincrementing integer primary key; is_delete defaults to 0 and thumbnail
            // holds raw bytes as a BLOB.
            Pair[] columns = {
                    new Pair<>("id", SqlTypesKt.getINTEGER().plus(SqlTypesKt.getPRIMARY_KEY()).plus(SqlTypesKt.getAUTOINCREMENT())),
                    new Pair<>("file_title", SqlTypesKt.getTEXT()),
                    new Pair<>("record_time", SqlTypesKt.getINTEGER()),
                    new Pair<>("duration", SqlTypesKt.getINTEGER()),
                    new Pair<>("video_path", SqlTypesKt.getTEXT()),
                    new Pair<>("file_size", SqlTypesKt.getINTEGER()),
                    new Pair<>("thumbnail", SqlTypesKt.getBLOB()),
                    new Pair<>("is_delete", SqlTypesKt.getINTEGER().plus(SqlTypesKt.DEFAULT("0"))),
                    new Pair<>("video_height", SqlTypesKt.getINTEGER()),
                    new Pair<>("video_width", SqlTypesKt.getINTEGER())
            };
            // The true argument is Anko's ifNotExists flag, so running this against an existing
            // table does not fail.
            DatabaseKt.createTable(db, "video_lib", true, columns);
        }

        if (db != null) {
            Pair[] columns = {
                    new Pair<>("id", SqlTypesKt.getINTEGER().plus(SqlTypesKt.getPRIMARY_KEY()).plus(SqlTypesKt.getAUTOINCREMENT())),
                    new Pair<>("file_path", SqlTypesKt.getTEXT()),
                    new Pair<>("is_delete", SqlTypesKt.getINTEGER().plus(SqlTypesKt.DEFAULT("0"))),
                    new Pair<>("create_time", SqlTypesKt.getINTEGER())
            };
            DatabaseKt.createTable(db, "pic_lib", true, columns);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final LocalDbHelper getInstance(Context ctx) {
            // Locks on the companion so that two threads cannot both see a null instance and build
            // two helpers.
            synchronized (this) {
                if (ctx != null) {
                    LocalDbHelper instance = LocalDbHelper.instance;
                    if (instance == null) {
                        // Uses the application context so that the shared helper never holds on to
                        // an Activity.
                        Context applicationContext = ctx.getApplicationContext();
                        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "ctx.applicationContext");
                        // The constructor stores this new helper in instance, so later calls
                        // return it.
                        instance = new LocalDbHelper(applicationContext, "hgs-scr");
                    }

                    return instance;
                } else {
                    Intrinsics.checkNotNullParameter(ctx, "ctx");
                    throw null;
                }
            }
        }
    }
}
