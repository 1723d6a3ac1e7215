/*
 * Stores and reads jokes in the blagues table of DZblaguesAr.db, mapping each row to a c_blague.
 * open() must run before any other method, because every query and write goes through the bdd
 * handle it sets. The readers differ only in filter and sort order, and each hands its cursor to
 * cursorToBlague or cursorToBlagues, which build the objects and close the cursor. Update_All
 * merges a downloaded list through Existe, updateBlague and insertBlague, one row at a time.
 */
package weldetec.DZBlagueAr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class sqllite_blague_Gestion {

	/**
	 * Passed with the file name to sqlite_bdd; sqllite_like_gestion uses the same pair.
	 */
	private static final int VERSION_BDD = 2;
	private static final String Blagues_BDD = "DZblaguesAr.db";

	
	private sqlite_bdd maBaseSQLite; 
	private SQLiteDatabase bdd;      

	public sqllite_blague_Gestion(Context context)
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
	 * Returns the new row id, or -1 when SQLite rejects the row, since insert reports failure by
	 * return value rather than by exception. The local columns flag_favoris, jaime, jaime_pas and
	 * flag_read stay unset.
	 */
	public long insertBlague(c_blague blague)
	{
		ContentValues values = new ContentValues();

		values.put("idblague", blague.GetId());
		values.put("idcategorie", blague.GetIdCat());
		values.put("blague", blague.GetBlague());
		values.put("titre", blague.GetTitre());
		values.put("date_creation", blague.GetDate_Creation_String());
		values.put("flag_delete", blague.GetFlag_Delete());
		values.put("nbr_jaime", blague.Get_nbr_jaime());
		values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
		values.put("nbr_comment",blague.Get_nbr_comment());
		
		return bdd.insert("blagues", null, values);
	}

	/**
	 * Also rewrites idblague itself, so an object whose id differs from id renumbers the row. The
	 * local columns flag_favoris, jaime, jaime_pas and flag_read are not written, which lets
	 * Update_All keep the user's votes, favourites and read marks. Returns the number of rows
	 * changed.
	 */
	public int updateBlague(int id, c_blague blague)
	{
		ContentValues values = new ContentValues();
		values.put("idblague", blague.GetId());
		values.put("idcategorie", blague.GetIdCat());
		values.put("blague", blague.GetBlague());
		values.put("titre", blague.GetTitre());
		values.put("date_creation", blague.GetDate_Creation_String());
		values.put("flag_delete", blague.GetFlag_Delete());
		values.put("nbr_jaime", blague.Get_nbr_jaime());
		values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
		values.put("nbr_comment",blague.Get_nbr_comment());
		

		return bdd.update("blagues", values, "idblague = " + id, null);
	}

	/**
	 * Saves the vote totals together with the user's own like and dislike flags.
	 */
	public int updateBlague_jaime(int id, c_blague blague)
	{
		ContentValues values = new ContentValues();
		values.put("nbr_jaime", blague.Get_nbr_jaime());
		values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
		values.put("jaime", blague.Get_jaime());
		values.put("jaime_pas",blague.Get_jaime_pas());
		

		return bdd.update("blagues", values, "idblague = " + id, null);
	}
	public int updateBlague_fav(int id, c_blague blague)
	{
		ContentValues values = new ContentValues();
		values.put("flag_favoris", blague.GetFlag_favoris());
		

		return bdd.update("blagues", values, "idblague = " + id, null);
	}
	public int updateBlague_read(int id, c_blague blague)
	{
		ContentValues values = new ContentValues();
		values.put("flag_read", blague.GetFlag_read());

		return bdd.update("blagues", values, "idblague = " + id, null);
	}
	/**
	 * Deletes the row outright, unlike the flag_delete filter the readers apply.
	 */
	public int removeBlagueWithID(int id)
	{
		return bdd.delete("blagues", "idblague = " + id, null);
	}

	/**
	 * Null when no row has this id.
	 */
	public c_blague getblagues(int id)
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "idblague =" + id, null, null, null, null);
		return cursorToBlague(c);
	}

	public ArrayList<c_blague> getAllblagues()
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "flag_delete=0",null, null, null, "idblague DESC");
		return   cursorToBlagues(c);
	
		
	}
	public ArrayList<c_blague> getAllblagues_Random()
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "flag_delete=0",null, null, null, "RANDOM()");
		return   cursorToBlagues(c);
	
		
	}
	
	/**
	 * The limit of 1 after RANDOM() ordering picks one non-deleted row at random; null when none
	 * remain.
	 */
	public c_blague getblague_Random()
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "flag_delete=0",null, null, null, "RANDOM()","1");
		return   cursorToBlague(c);
	}
	public ArrayList<c_blague> getAllblagues_favoris()
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "flag_delete=0 and flag_favoris=1",null, null, null, "idblague DESC");
		return   cursorToBlagues(c);
	}
	
	/**
	 * A row counts as unread when flag_read is NULL as well as 0, so rows from insertBlague, which
	 * never set it, show as unread.
	 */
	public ArrayList<c_blague> getAllblagues_nonLues()
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas","flag_read"}, "flag_delete=0 and (flag_read is NULL or flag_read=0)",null, null, null, "idblague DESC");
		return   cursorToBlagues(c);
	}
	
	public ArrayList<c_blague> getAllblagues_Top()
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "flag_delete=0",null, null, null, "nbr_jaime DESC");
		return   cursorToBlagues(c);
	
		
	}
	
	public ArrayList<c_blague> get_blagues_Cat(int ID_cat)
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "flag_delete=0 and idcategorie="+ID_cat,null, null, null, "idblague DESC");
		return   cursorToBlagues(c);
	}
	
	public ArrayList<c_blague> get_blagues_TopMonth()
	{
		// The cutoff is one calendar month back, formatted yyyy-MM-dd and compared to
		// date_creation as text, so the filter is chronological only if that text starts with the
		// same year-month-day layout.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar cal = Calendar.getInstance();
	    cal.add(Calendar.MONTH, -1);
	    Date today = cal.getTime();
	    String reportDate =df.format(today);
	    
		// select * leaves the column order to the table, so cursorToBlagues reads the columns
		// after date_creation by name.
		String Query = "select * from blagues where flag_delete=0 and date_creation >= '";
		Query +=reportDate+"' order by nbr_jaime DESC";
		
		
		Cursor c = bdd.rawQuery(Query,null);
		return   cursorToBlagues(c);
	}
	
	public ArrayList<c_blague> get_blagues_TopWeek()
	{
		 DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar cal = Calendar.getInstance();
	    // Adding to DAY_OF_WEEK moves by days, so the cutoff is six days back: today plus the six
	    // days before, seven in all.
	    cal.add(Calendar.DAY_OF_WEEK, -6);
	    Date today = cal.getTime();
	    String reportDate =df.format(today);
	    
		String Query = "select * from blagues where flag_delete=0 and date_creation >= '";
		Query +=reportDate+"' order by nbr_jaime DESC";
		
		Cursor c = bdd.rawQuery(Query,null);
		return   cursorToBlagues(c);
	}
	
	public ArrayList<c_blague> get_blagues_Bad()
	{
	    
		String Query = "select * from blagues where flag_delete=0 ";
		// Ascending likes minus dislikes puts the worst first: 2 likes and 10 dislikes score -8
		// and come before 5 and 1, scoring 4. A NULL count makes the difference NULL, which SQLite
		// sorts ahead of every number.
		Query +=" order by (nbr_jaime-nbr_jaime_pas)";
		
		Cursor c = bdd.rawQuery(Query,null);
		return   cursorToBlagues(c);
	}
	
	/**
	 * Maps only the first row, reading columns by position 0 to 11, and closes the cursor on both
	 * paths.
	 */
	private c_blague cursorToBlague(Cursor c)
	{
		c_blague blague = null;
		if (c.getCount() == 0)
		{
			
			c.close();
		}
		else
		{
			c.moveToFirst();
			blague = new c_blague();
			blague.SetId(c.getInt(0));
			blague.SetBlague(c.getString(1));
			blague.SetTitre(c.getString(2));
			blague.SetIdCat(c.getInt(3));
			blague.Set_nbr_jaime(c.getInt(4));
			blague.Set_nbr_jaime_pas(c.getInt(5));
			blague.Set_nbr_comment(c.getInt(6));
			blague.setDate_creation(sqlservices.stringToDate(c.getString(7)));
			blague.SetFlag_Delete(c.getInt(8));
			blague.SetFlag_favoris(c.getInt(9));
			blague.Set_jaime(c.getInt(10));
			blague.Set_jaime_pas(c.getInt(11));

			c.close();
		}
		return blague;
	}

	/**
	 * Returns an empty list, never null, for no rows. The first eight columns are read by
	 * position, so each query passed here must start with idblague, blague, titre, idcategorie,
	 * nbr_jaime, nbr_jaime_pas, nbr_comment and date_creation in that order.
	 */
	private ArrayList<c_blague> cursorToBlagues(Cursor c)
	{
		ArrayList<c_blague> m_blague = new ArrayList<c_blague>();
		if (c.getCount() == 0)
		{
			c.close();
		}
		else{
			while(c.moveToNext()){
				c_blague blague = new c_blague();
				blague.SetId(c.getInt(0));
				blague.SetBlague(c.getString(1));
				blague.SetTitre(c.getString(2));
				blague.SetIdCat(c.getInt(3));
				blague.Set_nbr_jaime(c.getInt(4));
				blague.Set_nbr_jaime_pas(c.getInt(5));
				blague.Set_nbr_comment(c.getInt(6));
				blague.setDate_creation(sqlservices.stringToDate(c.getString(7)));
				blague.SetFlag_Delete(c.getInt(c.getColumnIndex("flag_delete")));
				blague.SetFlag_favoris(c.getInt(c.getColumnIndex("flag_favoris")));
				blague.Set_jaime(c.getInt(c.getColumnIndex("jaime")));
				blague.Set_jaime_pas(c.getInt(c.getColumnIndex("jaime_pas")));
				m_blague.add(blague);
			}
			c.close();
		}
		
		return m_blague;
		
	}


	
	/**
	 * Rows with flag_delete set count too, so that Update_All updates them and adds no second row.
	 */
	public boolean Existe(int id)
	{
		Cursor c = bdd.query("blagues", new String[] {"idblague"}, "idblague =" + id, null, null, null, null);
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
	 * Counts soft-deleted rows too.
	 */
	public long GetCount()
	{
		return DatabaseUtils.queryNumEntries(bdd, "blagues");
	}
	
	/**
	 * No transaction wraps the loop, so when an exception stops it, earlier rows stay written and
	 * false is returned; a rejected insert returns -1 without throwing and leaves the result true.
	 */
	public Boolean Update_All(ArrayList<c_blague> m_blagues)
	{
	
		try
		{       
			for(c_blague _blague:m_blagues){
				if (Existe(_blague.GetId())){
					updateBlague(_blague.GetId(), _blague);
				}
				else{
					insertBlague(_blague);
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
