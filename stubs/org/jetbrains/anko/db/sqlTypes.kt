// Stand-in for Anko SQLite (org.jetbrains.anko.db, not served by any registry): the column types
// and modifiers used in createTable (Java: SqlTypesKt.getINTEGER(), ...).
package org.jetbrains.anko.db

interface SqlTypeModifier {
    val modifier: String
}

interface SqlType {
    val name: String
    fun render(): String
    operator fun plus(m: SqlTypeModifier): SqlType
}

private class SqlTypeImpl(override val name: String, val modifiers: String? = null) : SqlType {
    override fun render(): String = if (modifiers == null) name else "$name $modifiers"
    override fun plus(m: SqlTypeModifier): SqlType =
        SqlTypeImpl(name, if (modifiers == null) m.modifier else "$modifiers ${m.modifier}")
}

private class SqlTypeModifierImpl(override val modifier: String) : SqlTypeModifier

val INTEGER: SqlType = SqlTypeImpl("INTEGER")
val TEXT: SqlType = SqlTypeImpl("TEXT")
val BLOB: SqlType = SqlTypeImpl("BLOB")

val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifierImpl("PRIMARY KEY")
val AUTOINCREMENT: SqlTypeModifier = SqlTypeModifierImpl("AUTOINCREMENT")

fun DEFAULT(value: String): SqlTypeModifier = SqlTypeModifierImpl("DEFAULT $value")
