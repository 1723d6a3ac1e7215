/*
 * Holds one video entry (id, title, summary, URL and a counter) and lets it pass between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must keep the same
 * field order, and the platform uses CREATOR to rebuild instances from a Parcel.
 */
package weldetec.DZBlagueAr;

import android.os.Parcel;
import android.os.Parcelable;

public class videotec implements Parcelable  {

	@Override
    public int describeContents() {
        return 0;
    }
	
	// getters & setters for all variables
		private int idvideo;
		private String titre;
		private String resume;
		private String urlVideo;
		private int count = 0;
		
	
		videotec()
		{
		}
		
		/**
		 * Reads the fields in exactly the order writeToParcel writes them: int id, int count, then
		 * three strings. Changing one side without the other would shift values into the wrong
		 * fields.
		 */
		private videotec(Parcel in) {
	          idvideo = in.readInt() ;
	          count = in.readInt();
	          titre = in.readString();
	          resume = in.readString();
	          urlVideo = in.readString();
			
	    }

		public int getIdvideo() {
			return idvideo;
		}

		public void setIdvideo(int _idvideo) {
			this.idvideo = _idvideo;
		}
		
		public String getTitre() {
			return titre;
		}
		
		public void setTitre(String _titre) {
			this.titre = _titre;
		}
		
		public String getResume() {
			return resume;
		}
		
		public void setResume(String _resume) {
			this.resume = _resume;
		}
		
		public String getVid() {
			return urlVideo;
		}
		
		/**
		 * Strips the embed prefix so only the trailing id remains, e.g. ".../embed/abc123" gives
		 * "abc123". A URL without that prefix comes back unchanged, and urlVideo must be non-null.
		 */
		public String getVidoeID() {
			String ID = urlVideo.replace("http://www.youtube.com/embed/", "");
			return ID;
		}
		
		public void setVid(String _urlVideo) {
			this.urlVideo = _urlVideo;
		}
		
		public int getCount() {
			return count;
		}

		public void setCount(int _count) {
			this.count = _count;
		}

		
		 @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeInt(this.idvideo);
	        dest.writeInt(this.count);
	        dest.writeString(this.titre);
	        dest.writeString(this.resume);
	        dest.writeString(this.urlVideo);
	    }
		 
		 public static final Parcelable.Creator CREATOR = new Creator() {
		        public videotec createFromParcel(Parcel source) {
		            return new videotec(source);
		        }

		        public videotec[] newArray(int size) {
		            return new videotec[size];
		        }
		    };
}
