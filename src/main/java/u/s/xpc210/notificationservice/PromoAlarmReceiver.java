/*
 * Starts PromoService whenever this receiver gets a broadcast, whatever intent arrives.
 */
package u.s.xpc210.notificationservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PromoAlarmReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, PromoService.class));
	}
}
