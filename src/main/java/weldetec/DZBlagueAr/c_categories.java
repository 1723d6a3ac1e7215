/*
 * Lazily builds two fixed static lists of c_categorie and caches them: the joke categories and the
 * top-ranking periods, each with an icon. The first call to Get or Get_TopCat fills its list, and
 * later calls return the same instance.
 */
package weldetec.DZBlagueAr;

import java.util.ArrayList;

public class c_categories {

	/**
	 * Indexes the list by position, not by category id; e.g. GetByID(0) returns the category whose
	 * id is 1.
	 */
	public static c_categorie GetByID(int _ID){
		Get();	
		return all.get(_ID);
	}
	
	/**
	 * Indexes by position as well, filling the top list first if needed.
	 */
	public static c_categorie GetByTopID(int _ID){
		Get_TopCat();	
		return all_top.get(_ID);
	}
	
	public static ArrayList<c_categorie> all = null;
	
	public static ArrayList<c_categorie> all_top = null;
	
	public static ArrayList<c_categorie> Get(){
		if(all != null)
			return all;
		else{
			// Entries are added in id order from 1 to 10, so each entry's position is its id minus
			// one.
			all = new ArrayList<c_categorie>();
			all.add(new c_categorie(1,"كل النكت",R.drawable.toutes));
			all.add(new c_categorie(2,"غير مصنفة",R.drawable.inclassable));
			all.add(new c_categorie(3,"جزائري",R.drawable.algerien));
			all.add(new c_categorie(4,"نساء",R.drawable.femme));
			all.add(new c_categorie(5,"رجال",R.drawable.homme));
			all.add(new c_categorie(6,"أزواج",R.drawable.couple));
			all.add(new c_categorie(7,"حيوانات",R.drawable.animaux));
			all.add(new c_categorie(8,"عائلة",R.drawable.famille));
			all.add(new c_categorie(9,"أجنبية",R.drawable.earth));
			all.add(new c_categorie(10,"قصيرة",R.drawable.small));
		}
		
		return all;
	}
	
	public static ArrayList<c_categorie> Get_TopCat(){
		if(all_top != null)
			return all_top;
		else{
			// Four entries, all sharing the same icon.
			all_top = new ArrayList<c_categorie>();
			all_top.add(new c_categorie(1,"كل الأوقات",R.drawable.toutes));
			all_top.add(new c_categorie(2,"منذ شهر",R.drawable.toutes));
			all_top.add(new c_categorie(3,"منذ أسبوع",R.drawable.toutes));
			all_top.add(new c_categorie(3,"الأقل إعجابا",R.drawable.toutes));
		}
		
		return all_top;
	}
	
}
