/*
 * Holds one joke: its ids, text, title and creation date, the delete, favourite and read flags,
 * the like and dislike totals, the user's own like and dislike markers, a comment count, a day
 * count and a status string. It is Parcelable so Android components can pass it between them.
 * writeToParcel and the private Parcel constructor must keep the same field order. The two total
 * setters clamp negatives to zero, so withdrawing a vote from a total of 0 leaves it at 0.
 */
package weldetec.DZBlagueAr;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class c_blague implements Parcelable {
	
	public c_blague(){}
	
	private int _idblague;
	private int _idcategorie;
	private int _nbr_jaime,_nbr_jaime_pas;
	private int _jaime,_jaime_pas,_nbr_comment;
	private String _blague;
	private String _titre;
	private Date _date_creation;
	private int _flag_delete;
	private int _flag_favoris;
	private int _flag_read;
	/**
	 * Has no setter; only the Parcel constructor changes it.
	 */
	private int _nbr_day=0;
	private String _Status; 
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; the date arrives as a
	 * string and is converted by sqlservices.stringToDate.
	 */
	private c_blague(Parcel in){
		this._idblague = in.readInt();
		this._idcategorie = in.readInt();		
		this._blague = in.readString();
		this._titre = in.readString();		
		this._date_creation = sqlservices.stringToDate(in.readString());
		this._flag_delete = in.readInt();
		this._flag_favoris = in.readInt();
		this._flag_read = in.readInt();
		this._nbr_jaime = in.readInt();
		this._nbr_jaime_pas = in.readInt();
		this._jaime = in.readInt();
		this._jaime_pas = in.readInt();
		this._nbr_comment = in.readInt();
		this._nbr_day = in.readInt();
		this._Status = in.readString();
	}
	
	public int GetId(){
		return this._idblague;
	}
	
	void SetId(int id){
		this._idblague = id; 
	}
	
	int GetIdCat(){
		return this._idcategorie;
	}
	
	void SetIdCat(int id){
		this._idcategorie = id; 
	}
	
	int Get_nbr_jaime(){
		return this._nbr_jaime;
	}
	
	void Set_nbr_jaime(int nbr){
		// Example: withdrawing a like from 0 likes passes -1, which is stored as 0.
		this._nbr_jaime = ((nbr<0) ? 0 : nbr) ;
	}
	
	int Get_jaime(){
		return this._jaime;
	}
	
	void Set_jaime(int nbr){
		// Stored without clamping; callers treat any value of 1 or more as set.
		this._jaime = nbr;
	}
	
	int Get_nbr_jaime_pas(){
		return this._nbr_jaime_pas;
	}
	
	void Set_nbr_jaime_pas(int nbr){
		this._nbr_jaime_pas = ((nbr<0) ? 0 : nbr) ;
	}
	
	int Get_jaime_pas(){
		return this._jaime_pas;
	}
	
	void Set_jaime_pas(int nbr){
		this._jaime_pas = nbr;
	}	
	
	int Get_nbr_comment(){
		return this._nbr_comment;
	}
	
	void Set_nbr_comment(int nbr){
		this._nbr_comment = nbr;
	}	
	
	String GetBlague(){
		return this._blague;
	}
	
	void SetBlague(String __blague){
		this._blague = __blague; 
	}
	
	String GetTitre(){
		return this._titre;
	}
	
	void SetTitre(String __Titre){
		this._titre = __Titre; 
	}
	
	String GetStatus(){
		return this._Status;
	}
	
	void SetStatus(String __statut){
		this._Status = __statut; 
	}
	
	public Date GetDate_Creation(){
		// A missing date yields the current time without storing it, so each call can return a
		// different instant.
		if(this._date_creation == null)
			return new Date();
		
		return this._date_creation;
	}
	
	public String GetDate_Creation_String(){
		// Unlike GetDate_Creation, this stores "now" for a missing date, so later calls return the
		// same instant.
		if(this._date_creation == null)
			this._date_creation = new Date();
		
	    // kk is the 1-24 hour field, so midnight prints as 24.
	    SimpleDateFormat formatDateJour = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
	    return formatDateJour.format(this._date_creation);
	}
	
	void setDate_creation(Date _date){
		this._date_creation = _date; 
	}
	
	int GetFlag_Delete(){
		return this._flag_delete;
	}
	
	void SetFlag_Delete(int id){
		this._flag_delete = id; 
	}
	
	int GetFlag_favoris(){
		return this._flag_favoris;
	}
	
	void SetFlag_favoris(int favoris){
		this._flag_favoris = favoris; 
	}
	
	int GetFlag_read(){
		return this._flag_read;
	}
	
	void SetFlag_read(int read){
		this._flag_read = read; 
	}
	
	int Get_DiffDate(){
		return this._nbr_day;
	}
	
	//********************* PARCELABLE *********************************//
		
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._idblague);
		dest.writeInt(this._idcategorie);
		dest.writeString(this._blague);
		dest.writeString(this._titre);
		// Written through Date.toString; GetDate_Creation replaces a null date with the current
		// time, so a string is always written.
		dest.writeString(this.GetDate_Creation().toString());
		dest.writeInt(this._flag_delete);
		dest.writeInt(this._flag_favoris);
		dest.writeInt(this._flag_read);
		dest.writeInt(this._nbr_jaime);
		dest.writeInt(this._nbr_jaime_pas);
		dest.writeInt(this._jaime);
		dest.writeInt(this._jaime_pas);
		dest.writeInt(this._nbr_comment);
		dest.writeInt(this._nbr_day);
		dest.writeString(this._Status);
	}
	
	/**
	 * Used by Android to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public c_blague createFromParcel(Parcel in) {
            return new c_blague(in);
        }

        public c_blague[] newArray(int size) {
            return new c_blague[size];
        }
    };
}
