package tw.com.sylenia.gonews.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base SQLite helper for the app database; subclasses supply onCreate/onUpgrade.
 */
public abstract class DBHelper extends SQLiteOpenHelper {
	/**
	 * DB name
	 */
	public static final String mDbFile = "cittvnews.db";

	/**
	 * @param context
	 *            environment
	 * @param name
	 *            DB name
	 * @param factory
	 *            helps developer create customCursor when DB query
	 * @param version
	 *            DB version
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * Opens the default DB file at version 11
	 * 
	 * @param context
	 *            environment
	 */
	public DBHelper(Context context) {
		// Version 11 is the schema number stored in the file. Raising it runs onUpgrade on
		// existing installs, and lowering it runs onDowngrade, which by default throws.
		super(context, mDbFile, null, 11);
	}

	/**
	 * SQLiteOpenHelper rejects a version below 1.
	 */
	public DBHelper(Context context, int version) {
		super(context, mDbFile, null, version);
	}
}
