/*
 * Holds an image record's id, title, summary and URL string and lets it travel between Android
 * components as a Parcelable: writeToParcel writes the four fields in a fixed order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that same
 * order.
 */
package weldetec.DZBlagueAr;

import android.os.Parcel;
import android.os.Parcelable;

public class phototec implements Parcelable {
	private int idimage;
	private String titre;
	private String resume;
	private String urlImg;

	public int getIdimage() {
		return idimage;
	}

	public void setIdimage(int idimage) {
		this.idimage = idimage;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getImg() {
		return urlImg;
	}

	public void setImg(String urlImg) {
		this.urlImg = urlImg;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getIdimage());
		dest.writeString(getTitre());
		dest.writeString(getResume());
		dest.writeString(getImg());
	}
	/**
	 * Reads the int first and then three strings, matching writeToParcel; swapping any two reads
	 * would put values into the wrong fields.
	 */
	private phototec(Parcel in)
	{
		setIdimage(in.readInt());
		setTitre(in.readString());
		setResume(in.readString());
		setImg(in.readString());
	}
	phototec(){}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public phototec createFromParcel(Parcel in) {
			return new phototec(in);
		}

		public phototec[] newArray(int size) {
			return new phototec[size];
		}
	};
	
}
