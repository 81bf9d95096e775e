package u.s.xpc210;

import android.os.SystemClock;

public class Constants {
		 public static final String LOG_TAG = "DealDroid";
		 // Sync interval constants
		 public static final long ALARM_INTERVAL =  1000 * 60 * 60 * 6;
		 // Key for intent extra that tells SyncService that is was called by the alarm manager
		 // and not by some other application that wants new sync
		 public static final String FORCE_RELOAD = "FORCE_RELOAD";
		 
		 // Initial device hardware clock time for the alarm manager to fire the first alarm
		 public static final long ALARM_TRIGGER_AT_TIME = SystemClock.elapsedRealtime() + 20000; // delay the first alarm firing by 20 seconds
}
