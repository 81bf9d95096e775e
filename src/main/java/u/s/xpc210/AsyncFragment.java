package u.s.xpc210;

import android.app.Activity;

/**
 * Callback interface for async tasks
 */
public interface AsyncFragment {
	/**
	 * Implementations receive the raw server response; the Activity overload is for callers that
	 * need a host activity to act on the result.
	 */
	public void populateList(String s);
	public void populateList(String s, Activity a);
}
