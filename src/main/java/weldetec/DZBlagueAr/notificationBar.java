/*
 * Broadcast receiver behind a one-shot reminder. createNotification sets an RTC_WAKEUP alarm six
 * days ahead that broadcasts to this class. onReceive then posts a notification showing a random
 * stored joke, and tapping it opens initActivity. The alarm's PendingIntent is built the same way
 * every time, so each call replaces the earlier alarm and the reminder fires six days after the
 * latest call.
 */
package weldetec.DZBlagueAr;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class notificationBar extends BroadcastReceiver {

	/**
	 * A fixed id means a new notification replaces the one already shown instead of adding a
	 * second.
	 */
	private static final int NOTIFICATION_ID = 1213;
	
	@Override // le cas broadcasté par onReceive()
    public void onReceive(Context context, Intent intent) {
  	 NotificationManager notificationManager =
         (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
   
 	 // la notification en question
 	 Notification notification = new Notification();
 	 notification.icon = R.drawable.notification; 
 	 
 	 // texte rapide
 	 notification.tickerText = "نكت جديدة";

 	 // horodatage de la notification
 	 notification.when = System.currentTimeMillis();

 	 // l'intent en question
      Intent intent1 = new Intent(context, initActivity.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, 0);

      notification.contentIntent = pendingIntent;

  	 // Hide the notification after its selected
      notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
      
  	 // Infos détaillées
      
      sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(context);
  	  DB_Blague.open();  
  	  String Title="نكت جزائرية";
  	  // The joke database is opened only long enough to read one random joke.
  	  String message = DB_Blague.getblague_Random().GetBlague();
  	  DB_Blague.close(); 
  	  // recoverBuilder rebuilds the notification from the fields set above, then adds the title,
  	  // the joke text and the same tap intent.
  	  notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(Title).setContentText(message).setContentIntent(pendingIntent).build();
 	 
	    // création
	    notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Any exception while scheduling is swallowed, so startup goes on without an alarm.
     */
    public static void createNotification(Context _cntx) { 
		 try
		 {
			  Calendar myAlarmDate = Calendar.getInstance();
	          myAlarmDate.setTimeInMillis(System.currentTimeMillis());
	          //schedule alarm in 6 days
	          myAlarmDate.add(Calendar.DATE, 6); 
	          
	          AlarmManager alarmManager = (AlarmManager)_cntx.getSystemService(Context.ALARM_SERVICE);
	          Intent intent = new Intent(_cntx, notificationBar.class);  
	 	      PendingIntent pendingIntent = PendingIntent.getBroadcast(_cntx, 0, intent, 0);
	 	      alarmManager.set(AlarmManager.RTC_WAKEUP, myAlarmDate.getTimeInMillis(), pendingIntent); 
		 } catch(Exception ex){}
    }
   
}
