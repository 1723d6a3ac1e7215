package weldetec.DZBlagueAr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class sqllite_MyBlagues_Gestion {

	 /**
	  * Raising this makes sqlite_bdd.onUpgrade run on devices that hold an older file.
	  */
	 private static final int VERSION_BDD = 2;
	 private static final String Blagues_BDD = "DZblaguesAr.db";
	 private SQLiteDatabase bdd;
	 private sqlite_bdd maBaseSQLite;


	public sqllite_MyBlagues_Gestion(Context context)
	{
		//On créer la BDD et sa table
		 maBaseSQLite = new sqlite_bdd(context, Blagues_BDD,null, VERSION_BDD);
	}
 
	/**
	 * Must be called before any other method, because bdd stays null until then.
	 */
	public void open()
	{
		//on ouvre la BDD en écriture
		bdd = maBaseSQLite.getWritableDatabase();
	}
 
	public void close()
	{
		//on ferme l'accès à la BDD
		bdd.close();
	}
 
	public SQLiteDatabase getBDD()
	{
		return bdd;
	}
	
	
	/**
	 * Returns the new row id, or -1 when the insert fails. blague and titre are NOT NULL, so a
	 * null text gives -1.
	 */
	public long insertBlague(c_blague blague)
    {
		//Création d'un ContentValues (fonctionne comme une HashMap)
	    ContentValues values = new ContentValues();
	    //on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle se trouvera la valeur)
	    values.put("idblague", blague.GetId());
	    values.put("idcategorie", blague.GetIdCat());
	    values.put("blague", blague.GetBlague());
	    values.put("titre", blague.GetTitre());
	    values.put("date_creation", blague.GetDate_Creation_String());
	    values.put("flag_delete", blague.GetFlag_Delete());
	    values.put("nbr_jaime", blague.Get_nbr_jaime());
        values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
        values.put("nbr_comment", blague.Get_nbr_comment());
        values.put("flag_Statut", blague.GetStatus());
	    //on insère l'objet dans la BDD via le ContentValues
	    return bdd.insert("Myblagues", null, values);
    }
	
	public int updateBlague(int id, c_blague blague){
		//la mise à jour d'une blague dans la BDD fonctionne plus ou moins comme une insertion
		//il faut simple préciser quelle blague on doit mettre à jour grâce à l'ID
		ContentValues values = new ContentValues();
	   values.put("idblague", blague.GetId());
	    values.put("idcategorie", blague.GetIdCat());
	    values.put("blague", blague.GetBlague());
	    values.put("titre", blague.GetTitre());
	    values.put("date_creation", blague.GetDate_Creation_String());
	    values.put("flag_delete", blague.GetFlag_Delete());
	    values.put("nbr_jaime", blague.Get_nbr_jaime());
        values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
        values.put("nbr_comment", blague.Get_nbr_comment());
        values.put("flag_Statut", blague.GetStatus());
		
	    // Returns the number of rows changed. Every row carrying this idblague is overwritten.
	    return bdd.update("Myblagues", values, "idblague = " + id, null);
	}
	
	public ArrayList<c_blague> getAllblagues() {

		// Rows with flag_delete other than 0 are left out, and the newest id comes first. The
		// column order here fixes the indexes read in cursorToBlagues.
		Cursor c = bdd.query("Myblagues", new String[] {"idblague","blague","titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_Statut"}, "flag_delete=0", null, null, null,  "idblague DESC");
	

		return cursorToBlagues(c);
	}
	
	
	private ArrayList<c_blague> cursorToBlagues(Cursor c) {
		ArrayList<c_blague> m_blague = new ArrayList<c_blague>();

		// An empty result still closes the cursor and returns an empty list, never null.
		if (c.getCount() == 0) {
			c.close();
		 return m_blague;
		}

		while (c.moveToNext()) {
			c_blague blague = new c_blague();
			// Indexes 0 to 9 follow the projection in getAllblagues.
			blague.SetId(c.getInt(0));
			blague.SetBlague(c.getString(1));
			blague.SetTitre(c.getString(2));
			blague.SetIdCat(c.getInt(3));
			blague.Set_nbr_jaime(c.getInt(4));
			blague.Set_nbr_jaime_pas(c.getInt(5));
			blague.Set_nbr_comment(c.getInt(6));
			
			blague.setDate_creation(sqlservices.stringToDate(c.getString(7)));
			blague.SetFlag_Delete(c.getInt(8));
			blague.SetStatus(c.getString(9));
			 m_blague.add(blague);
		}

		c.close();
		return m_blague;
	}
	

	public boolean Existe(int id){
		//Récupère dans un Cursor la blague correspondant à l'ID dans la BDD, supprimée ou non
		Cursor c = bdd.query("Myblagues", new String[] {"idblague"}, "idblague =" + id , null, null, null, null);
		if (c.getCount()>0)
		{
		c.close();
		return true;
		}
		c.close();
		return false;

	}

	 public long GetCount()
		{
		    // Counts every row, soft-deleted ones included, unlike getAllblagues.
		    long cnt  = DatabaseUtils.queryNumEntries(bdd, "Myblagues");
		    return cnt;
		}
	 
	 /**
	  * Each row is written on its own. An exception stops the loop and returns false, and rows
	  * written before it stay in the table.
	  */
	 public Boolean Update_All(ArrayList<c_blague> m_blagues)
		{
		try
		{
		for(c_blague _blague :m_blagues)
		{
			if(Existe(_blague.GetId()))
			{
				updateBlague(_blague.GetId(), _blague);
			}
			else
			insertBlague(_blague);
		}
		}
		catch(Exception ex)
		{
			return false;
		}
				return true;
		}
	
}
