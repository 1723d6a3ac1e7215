/*
 * Base fragment activity that gives subclasses a public c_blague list and a public Runnable slot.
 */
package weldetec.DZBlagueAr;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

public abstract class GenericActivity extends SherlockFragmentActivity {
	public ArrayList<c_blague> m_blagues;
	public Runnable viewOrders = null;
}
