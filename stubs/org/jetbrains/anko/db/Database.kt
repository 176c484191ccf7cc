// Stand-in for Anko SQLite (org.jetbrains.anko.db, not served by any registry): the open helper
// base class and createTable (Java: DatabaseKt.createTable(db, name, ifNotExists, columns)).
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(ctx, name, factory, version)

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) {
    val escapedName = tableName.replace("`", "``")
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", prefix = "CREATE TABLE $ifNotExistsText`$escapedName`(", postfix = ");") {
        "${it.first} ${it.second.render()}"
    })
}
