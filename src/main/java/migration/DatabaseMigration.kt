/*
 * Base for database migrations. Subclasses must override migrate, because the default throws
 * NotImplementedError. The Int constructor argument is ignored.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class DatabaseMigration() {
    constructor(value: Int) : this()

    open fun migrate(db: SupportSQLiteDatabase) {
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
