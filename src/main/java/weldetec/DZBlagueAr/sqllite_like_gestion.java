/*
 * Keeps a local list of the user's like and dislike flags per joke in the tempslike table of
 * DZblaguesAr.db, one row per idblague. insert_like adds or replaces a joke's flags, getAllblagues
 * reads them all back as bare c_blague objects, and clear_temps_like empties the list. open() has
 * to run first, since every method uses the bdd handle it sets.
 */
package weldetec.DZBlagueAr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class sqllite_like_gestion {
	private static final int VERSION_BDD = 2;
	private static final String Blagues_BDD = "DZblaguesAr.db";

	
	private sqlite_bdd maBaseSQLite; 
	private SQLiteDatabase bdd;      

	public sqllite_like_gestion(Context context)
	{
		maBaseSQLite = new sqlite_bdd(context, Blagues_BDD, null, VERSION_BDD);
	}

	public void open()
	{
		bdd = maBaseSQLite.getWritableDatabase();
	}

	public void close()
	{
		bdd.close();
	}

	public SQLiteDatabase getBDD()
	{
		return bdd;
	}

	/**
	 * Updates when a row for this id exists, otherwise inserts, so the table keeps one row per
	 * joke. The result means different things on each path: the count of rows updated, normally 1,
	 * or the new row id, -1 on failure, from the insert.
	 */
	public long insert_like(c_blague blague)
	{
    	
		if (Existe(blague.GetId())){
			return updateTemp_like(blague);
		}else{
			return insertTemp_like(blague);
		}
		
	}
	
	public long insertTemp_like(c_blague blague)
	{
		ContentValues values = new ContentValues();

		values.put("idblague", blague.GetId());
		values.put("jaime", blague.Get_jaime());
		values.put("jaime_pas", blague.Get_jaime_pas());
		
		
		return bdd.insert("tempslike", null, values);
	}

	public int updateTemp_like(c_blague blague)
	{
		ContentValues values = new ContentValues();
	
		values.put("jaime", blague.Get_jaime());
		values.put("jaime_pas", blague.Get_jaime_pas());

		return bdd.update("tempslike", values, "idblague = " + blague.GetId(), null);
	}

	/**
	 * Only rows with idblague above 0 are removed; returns the number deleted.
	 */
	public int clear_temps_like()
	{
		return bdd.delete("tempslike", "idblague>0" , null);
	}

	public long GetCount()
	{
		return DatabaseUtils.queryNumEntries(bdd, "tempslike");
	}
	
	public ArrayList<c_blague> getAllblagues()
	{
		Cursor c = bdd.query("tempslike", new String[] {"idblague", "jaime", "jaime_pas"}, "idblague>0",null, null, null, null);
		return   cursorToBlagues(c);
	}
	
	
	
	/**
	 * Returns null, not an empty list, when there are no rows, so callers of getAllblagues must
	 * check for null. Only the id, jaime and jaime_pas fields are set here.
	 */
	private ArrayList<c_blague> cursorToBlagues(Cursor c)
	{
		ArrayList<c_blague> m_blague = new ArrayList<c_blague>();
		if (c.getCount() == 0)
		{
			c.close();
			return null;
		}
		else{
			while(c.moveToNext()){
				c_blague blague = new c_blague();
				blague.SetId(c.getInt(0));
				blague.Set_jaime(c.getInt(1));
				blague.Set_jaime_pas(c.getInt(2));
				m_blague.add(blague);
			}
			c.close();
		}
		
		return m_blague;
		
	}
	
	public boolean Existe(int id)
	{
		Cursor c = bdd.query("tempslike", new String[] {"idblague"}, "idblague =" + id, null, null, null, null);
		boolean exist = true;
		if (c.getCount() > 0)
		{
			c.close();
		}
		else
		{
			c.close();
			exist = false;
		}
		return exist;
	}

}
