/*
 * Describes one joke category: a numeric id, a display name, a delete flag and a drawable resource
 * id shown beside the name. It is Parcelable; writeToParcel and the private Parcel constructor
 * exchange the id, the name and the delete flag, in that order.
 */
package weldetec.DZBlagueAr;

import android.os.Parcel;
import android.os.Parcelable;

public class c_categorie implements Parcelable{

	private int _idcategorie;
	private String _categorie;
	private int _flag_delete;
	/**
	 * Holds an R.drawable id, which categorie_adapter passes to setImageResource.
	 */
	private int _url_cat;
	
	c_categorie(){}
	
	/**
	 * New categories start with delete flag 0.
	 */
	c_categorie(int __idcat,String __categorie,int __url_cat){
		_idcategorie = __idcat;
		_categorie = __categorie;
		_flag_delete = 0;
		_url_cat = __url_cat;
	}
	
	int GetIdCategorie(){
		return this._idcategorie;
	}
	
	void SetIdCategorie(int id){
		this._idcategorie = id; 
	}
	
	String GetCategorie(){
		return this._categorie;
	}
	
	void SetCategorie(String __categorie){
		this._categorie = __categorie; 
	}
	
	int Get_url_Categorie(){
		return this._url_cat;
	}
	
	void Set_url_Categorie(int __url_categorie){
		this._url_cat = __url_categorie; 
	}
	
	int GetFlag_Delete(){
		return this._flag_delete;
	}
	
	void SetFlag_Delete(int id){
		this._flag_delete = id; 
	}
	
	///////////////////////**** Parcelable ********//////////////////
	
	public int describeContents() {
			return 0;
		}
		
	/**
	 * The write order here must match the read order in the Parcel constructor below.
	 */
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(_idcategorie);
			dest.writeString(_categorie);
			dest.writeInt(_flag_delete);
	}
	
	private c_categorie(Parcel in) {
		_idcategorie = in.readInt();
		_categorie = in.readString();
		_flag_delete = in.readInt();
		
		}
			
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public c_categorie createFromParcel(Parcel in) {
	            return new c_categorie(in);
	        }
			
			public c_categorie[] newArray(int size) {
	            return new c_categorie[size];
	        }
		};
}
