/*
 * Stores categories in the categories table of DZblaguesAr.db through the sqllite_categories
 * helper and maps rows to c_categorie objects. open() must come first, as every method uses the
 * bdd handle it sets. Update_All merges a downloaded list by asking Existe about each id and then
 * updating or inserting.
 */
package weldetec.DZBlagueAr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class sqllite_cat_gestion {

	private static final int VERSION_BDD = 1;
	private static final String Blagues_BDD = "DZblaguesAr.db";

	
	private sqllite_categories maBaseSQLite; 
	private SQLiteDatabase bdd;      

	public sqllite_cat_gestion(Context context)
	{
		maBaseSQLite = new sqllite_categories(context, Blagues_BDD, null, VERSION_BDD);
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

	public long insertCategorie(c_categorie cat)
	{
		ContentValues values = new ContentValues();

		values.put("idcategorie", cat.GetIdCategorie());
		values.put("categorie", cat.GetCategorie());
		values.put("flag_delete", cat.GetFlag_Delete());
		

		return bdd.insert("categories", null, values);
	}

	public int updateCategorie(int id, c_categorie cat)
	{
		ContentValues values = new ContentValues();
		values.put("idcategorie", cat.GetIdCategorie());
		values.put("categorie", cat.GetCategorie());
		values.put("flag_delete", cat.GetFlag_Delete());
		

		// Rewrites idcategorie, categorie and flag_delete on every row matching id; returns how
		// many rows changed.
		return bdd.update("categories", values, "idcategorie = " + id, null);
	}

	public int removeCategorieWithID(int id)
	{
		return bdd.delete("categories", "idcategorie = " + id, null);
	}

	public c_categorie getCategories(int id)
	{
		Cursor c = bdd.query("categories", new String[] {"idcategorie", "categorie", "flag_delete"}, "idcategorie =" + id, null, null, null, null);
		return cursorToCategorie(c);
	}
	
	
	
	/**
	 * Returns null for an empty cursor, otherwise maps the first row by position, and closes the
	 * cursor on both paths.
	 */
	private c_categorie cursorToCategorie(Cursor c)
	{
		c_categorie Cat = null;
		if (c.getCount() == 0)
			c.close();
		else
		{
			c.moveToFirst();
			Cat = new c_categorie();
			Cat.SetIdCategorie(c.getInt(0));
			Cat.SetCategorie(c.getString(1));
			Cat.SetFlag_Delete(c.getInt(2));

			c.close();
		}
	
		return Cat;
	}


	
	public boolean Existe(int id)
	{
		// Unlike the joke table's Existe, a category whose flag_delete is not 0 counts as absent
		// here, so Update_All inserts a fresh row for it instead of updating the old one.
		Cursor c = bdd.query("categories", new String[] {"id"}, "idcategorie =" + id+" and flag_delete=0", null, null, null, null);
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
	
	
	
	/**
	 * Stops at the first exception and returns false; rows already written stay, as no transaction
	 * is used.
	 */
	public Boolean Update_All(ArrayList<c_categorie> m_cat)
	{
	  
		try
		{       
			for(c_categorie _cat:m_cat){
				if (Existe(_cat.GetIdCategorie())){
					updateCategorie(_cat.GetIdCategorie(), _cat);
				}
				else{
					insertCategorie(_cat);
				}	
				
			}
		}
		catch (Exception ex) 
		{
			return false;
		}
		
		return true;
		
	}
	
	
}
