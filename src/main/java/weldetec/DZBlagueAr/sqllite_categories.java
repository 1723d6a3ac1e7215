/*
 * Opens the categories database and creates its single table.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the categories table that sqllite_cat_gestion reads and writes.
 */
public class sqllite_categories extends SQLiteOpenHelper {

	/**
	 * The table has no primary key or unique constraint, so the same idcategorie can be stored
	 * more than once.
	 */
	private static final String CREATE_BDD = "Create Table categories (idcategorie integer, categorie TEXT NOT NULL, flag_delete integer)";

	public sqllite_categories(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BDD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all stored categories before recreating it empty.
		db.execSQL("DROP TABLE IF EXISTS categories");
		onCreate(db);
	}
}
