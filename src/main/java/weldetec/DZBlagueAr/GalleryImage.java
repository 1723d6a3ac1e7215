/*
 * Full-screen gallery of the photos passed in the starting Intent under "_photo_items", opened
 * near the given "position". The back button finishes the activity. The share button takes the
 * selected image from the adapter's cache, writes it as a JPEG to a fixed file in external storage
 * and sends it with ACTION_SEND. Until that image has downloaded, the adapter has no drawable and
 * a toast asks the user to wait.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryImage extends Activity {
	Gallery g ;

	private ImageAdapter imgAdapter; 
	private ArrayList<phototec> m_photo = null;

	private ImageButton returnButton2;
	private ImageButton btnShare;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		m_photo = getIntent().getParcelableArrayListExtra("_photo_items");

		// Defaults to 0 when the caller passes no position.
		int position = getIntent().getIntExtra("position", 0);

		try{
			g = (Gallery) findViewById(R.id.gallery);
			imgAdapter = new ImageAdapter(this,m_photo);
			g.setAdapter(imgAdapter);
		}catch(Exception ex){

		}
		g.setSelection(position-1);

		returnButton2 = (ImageButton) findViewById(R.id.btnRetour2);
		returnButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// Null until the image on screen has finished downloading.
				imgAdapter.mposition = g.getSelectedItemPosition();
				Drawable dw = imgAdapter.GetDrawble();
				if(dw == null){
					Toast.makeText(getApplicationContext(), "شكرا لإنتظار تحميل الصورة", Toast.LENGTH_LONG).show();
				}else{
					Bitmap icon = ((BitmapDrawable) dw).getBitmap();
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Quality 100 keeps JPEG loss to a minimum; the bytes stay in memory until
					// they are written below.
					icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					// Makes sure the dzBlagues folder exists; mkdir just returns false if it is
					// already there.
					File fd = new File(Environment.getExternalStorageDirectory() + File.separator +"dzBlagues"+File.separator);
					fd.mkdir();
					// Every share overwrites this same file name, so only the latest image is kept
					// there.
					File f = new File(Environment.getExternalStorageDirectory() + File.separator +"dzBlagues"+File.separator+ "temporary_file.jpg");
					try {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						try {
							fo.write(bytes.toByteArray());
						} finally {
							fo.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						// No file was written, so nothing is shared.
						return;
					}
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
					// On KitKat and later the intent is started directly; older versions get a
					// chooser titled "Share Image".
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						startActivity(share);
					}else{
						startActivity(Intent.createChooser(share, "Share Image"));
					}
				}
			}
		});
	}
}
