package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import y.a.a.i.c_2;
import y.a.a.i.d;
import y.a.a.i.o;

/**
 * Database helper at schema version 1; each constructor call overwrites the shared static
 * instance.
 */
public final class LocalDbHelper extends d {

    public static LocalDbHelper instance;
    public static final Companion companion = new Companion(null);

    public LocalDbHelper(Context ctx, String name) {
        // The super call must come first in Java, so the null checks below run only after the base
        // constructor has the arguments.
        super(ctx, name, null, 1);
        if (ctx == null) {
            Intrinsics.throwParameterIsNullException("ctx");
            throw null;
        }
        if (name == null) {
            Intrinsics.throwParameterIsNullException("name");
            throw null;
        }
        // Publishing here means getInstance returns whichever helper was built last, even one
        // built directly.
        LocalDbHelper.instance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the video and picture tables if they do not exist yet
        if (db != null) {
            // Video table; is_delete starts at "0" for every new row.
            Pair[] columns = {
                    new Pair<>("id", o.a_4.a(o.d).a(o.e)),
                    new Pair<>("file_title", o.b),
                    new Pair<>("record_time", o.a_4),
                    new Pair<>("duration", o.a_4),
                    new Pair<>("video_path", o.b),
                    new Pair<>("file_size", o.a_4),
                    new Pair<>("thumbnail", o.c_4),
                    new Pair<>("is_delete", o.a_4.a(o.a("0"))),
                    new Pair<>("video_height", o.a_4),
                    new Pair<>("video_width", o.a_4)
            };
            c_2.a(db, "video_lib", true, columns);
        }

        if (db != null) {
            // Picture table, with the same id and is_delete column definitions as the video table.
            Pair[] columns = {
                    new Pair<>("id", o.a_4.a(o.d).a(o.e)),
                    new Pair<>("file_path", o.b),
                    new Pair<>("is_delete", o.a_4.a(o.a("0"))),
                    new Pair<>("create_time", o.a_4)
            };
            c_2.a(db, "pic_lib", true, columns);
        }
    }

    /**
     * Nothing is migrated, so any change to the columns above also needs matching steps here for
     * databases that already exist.
     */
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
                        // Keeps the application context, so the shared helper never holds an
                        // Activity.
                        Context applicationContext = ctx.getApplicationContext();
                        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "ctx.applicationContext");
                        // Fixed file name: every caller shares this one database.
                        instance = new LocalDbHelper(applicationContext, "hgs-scr");
                    }

                    return instance;
                } else {
                    Intrinsics.throwParameterIsNullException("ctx");
                    throw null;
                }
            }
        }
    }
}
