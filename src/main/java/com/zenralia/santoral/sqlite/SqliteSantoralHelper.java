package com.zenralia.santoral.sqlite;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Classe per la gestió de base de dades SQLite
 */
class SqliteSantoralHelper extends SQLiteAssetHelper {
    /**
     * Raise this when a new santoral.db asset ships; together with setForcedUpgrade, a higher
     * version makes the helper copy the asset again over the installed database.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Create a helper object to create, open, and/or manage a database. This method always returns very quickly.
     * The database is not actually created or opened until one of {@link #getWritableDatabase} or
     * {@link #getReadableDatabase} is called.
     *
     * @param context to use to open or create the database
     */
    public SqliteSantoralHelper(Context context) {
        //Database name = "santoral.db", null para cursor factor de forma predeterminada se creara un objeto.
        super(context, "santoral.db", null, DATABASE_VERSION);
        // Forced upgrade overwrites the existing database instead of running migration scripts, so
        // any local changes to it are lost on a version bump.
        setForcedUpgrade();
    }
}
