/*
 * Creates and upgrades the app's SQLite schema through SQLiteOpenHelper: onCreate builds the
 * blagues, tempslike and Myblagues tables in a new database, and onUpgrade adds a missing column
 * to older blagues tables.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class sqlite_bdd extends SQLiteOpenHelper
{
	/**
	 * Already includes flag_read, so a database created fresh needs no ALTER; onUpgrade adds the
	 * column only to databases created before version 2.
	 */
	private static final String CREATE_BDD_Blague = " Create Table blagues ( idblague integer,blague  TEXT NOT NULL,titre  TEXT NOT NULL,idcategorie  integer,nbr_jaime integer,nbr_jaime_pas integer,nbr_comment integer,Date_Creation datetime,jaime integer,jaime_pas integer,flag_favoris integer,flag_read integer,flag_delete integer)";
	private static final String CREATE_BDD_Like = "Create Table tempslike (idblague integer,jaime integer,jaime_pas integer)";
	private static final String CREATE_BDD_MyBlague = " Create Table Myblagues ( idblague integer,blague  TEXT NOT NULL,titre  TEXT NOT NULL,idcategorie  integer,nbr_jaime integer,nbr_jaime_pas integer,nbr_comment integer,Date_Creation datetime,flag_Statut TEXT,flag_delete integer)";
	
	public sqlite_bdd(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) 
	{
		super(context, name, factory, version);
	}
		 
  // Appelée lors de la création de la BDD
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		  db.execSQL(CREATE_BDD_Blague);
		  db.execSQL(CREATE_BDD_Like);
		  db.execSQL(CREATE_BDD_MyBlague);
	}
	 
	/**
	 * Runs for any raise of the version number; flag_read came with version 2.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	 // An upgrade from 1 to 3 still enters this branch once; an upgrade starting from 2 or higher
	 // runs nothing here.
	 if (oldVersion < 2)
	 db.execSQL("ALTER TABLE blagues ADD COLUMN flag_read INTEGER");
	}

}
