package com.braranix.walletapp.DataBase.DAO

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Small helpers shared by the hand-written DAO implementations of this package: binding values
 * by their Kotlin type, reading a column by name, and running one statement.
 */
internal fun SQLiteStatement.bindAll(vararg values: Any?) = values.forEachIndexed { i, v ->
    when (v) {
        null -> bindNull(i + 1)
        is String -> bindText(i + 1, v)
        is Double -> bindDouble(i + 1, v)
        is Boolean -> bindLong(i + 1, if (v) 1L else 0L)
        is Number -> bindLong(i + 1, v.toLong())
        else -> error("Cannot bind ${v::class}")
    }
}

internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.int(column: String): Int = getLong(getColumnIndexOrThrow(this, column)).toInt()

internal fun SQLiteStatement.real(column: String): Double = getDouble(getColumnIndexOrThrow(this, column))

/** Prepares [sql] with [args], maps every row with [row] and closes the statement. */
internal fun <T> SQLiteConnection.queryList(sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): List<T> {
    val stmt = prepare(sql)
    try {
        stmt.bindAll(*args)
        val result = mutableListOf<T>()
        while (stmt.step()) result.add(row(stmt))
        return result
    } finally {
        stmt.close()
    }
}

/** Runs one write statement (UPDATE/DELETE) with [args]. */
internal fun SQLiteConnection.exec(sql: String, vararg args: Any?) {
    val stmt = prepare(sql)
    try {
        stmt.bindAll(*args)
        stmt.step()
    } finally {
        stmt.close()
    }
}
