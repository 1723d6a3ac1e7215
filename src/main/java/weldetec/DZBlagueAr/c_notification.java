/*
 * Carries a notification's id, a repeat count, a URL string and a time stored as a double. It is
 * Parcelable so it can travel in Intents or Bundles. The Parcel constructor reads id, ntimes, URL
 * and time in the order writeToParcel writes them, so the two must change together.
 */
package weldetec.DZBlagueAr;

import android.os.Parcel;
import android.os.Parcelable;

public class c_notification implements Parcelable {

	c_notification(){}
	
	public String GetNotif_url() {
		return notif_Url;
	}
	public void SetNotif_url(String notif_url) {
		this.notif_Url = notif_url;
	}
		
	public double GetNotification_time() {
		return notification_time;
	}
	public void SetNotification_time(double _time) {
		this.notification_time = _time;
	}
	
	public int GetId() {
		return id;
	}
	public void SetId(int _id) {
		this.id = _id;
	}
	
	public int GetNtimes() {
		return ntimes;
	}
	public void Setntimes(int _ntimes) {
		this.ntimes = _ntimes;
	}

	private String notif_Url;
	private double notification_time;
	private int id;
	/**
	 * Starts at 0 for instances built with the no-argument constructor.
	 */
	private int ntimes = 0;

	//*******************PARCELABLE*************************
	private c_notification(Parcel in){
		this.id = in.readInt();
		this.ntimes = in.readInt();		
		this.notif_Url = in.readString();
		this.notification_time = in.readDouble();		
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.ntimes);				
		dest.writeString(this.notif_Url);
		dest.writeDouble(this.notification_time);
	}
	
/**
 * Used by Android to rebuild instances, and arrays of them, from a Parcel.
 */
public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		
		public c_notification createFromParcel(Parcel in) {
            return new c_notification(in);
        }

        public c_notification[] newArray(int size) {
            return new c_notification[size];
        }
    };
}
