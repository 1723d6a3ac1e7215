/*
 * Creates the blagues table on first open; on any version change onUpgrade drops it and creates it
 * again, so every stored joke, vote and favourite is lost.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class sqllite_blagues extends SQLiteOpenHelper {

	/**
	 * No key or uniqueness constraint, so nothing in the schema stops two rows sharing an
	 * idblague. SQLite matches column names case-insensitively, so Date_Creation answers to
	 * date_creation.
	 */
	private static final String CREATE_BDD =    " Create Table blagues ( "
			+ "idblague integer,"
			+ "blague  TEXT NOT NULL,"
			+ "titre  TEXT NOT NULL,"
			+ "idcategorie  integer,"
			+ "nbr_jaime integer,"
			+ "nbr_jaime_pas integer,"	
			+ "nbr_comment integer,"	
			+ "Date_Creation datetime,"
			+ "jaime integer,"
			+ "jaime_pas integer,"
			+ "flag_favoris integer,"
			+ "flag_delete integer"

			+ ")";


	public sqllite_blagues(Context context, String name, SQLiteDatabase.CursorFactory factory,	int version) {

		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BDD);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE blagues;");
		onCreate(db);

	}

}
