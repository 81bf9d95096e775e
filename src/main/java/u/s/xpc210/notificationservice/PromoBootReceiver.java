/*
 * Starts PromoService on any broadcast it receives, so location tracking resumes after the
 * triggering event.
 */
package u.s.xpc210.notificationservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PromoBootReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, PromoService.class));
	}
}
