package weldetec.DZBlagueAr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void home() throws Exception {
		sqllite_blague_Gestion g = new sqllite_blague_Gestion(RuntimeEnvironment.getApplication());
		g.open();
		ArrayList<c_blague> l = new ArrayList<c_blague>();
		for (int i = 1; i <= 3; i++) {
			c_blague b = new c_blague();
			b.SetId(i); b.SetTitre("t" + i); b.SetBlague("b" + i); b.SetIdCat(2);
			l.add(b);
		}
		g.Update_All(l);
		ArrayList<c_blague> all = g.getAllblagues();
		g.close();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), home_activity.class);
		in.putParcelableArrayListExtra("m_blagues", all);
		home_activity a = Robolectric.buildActivity(home_activity.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		assertEquals(3, lv.getAdapter().getCount());
	}
}
