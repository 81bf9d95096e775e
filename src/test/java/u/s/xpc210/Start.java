/*
 * Finds the activity that the package's launch intent names, builds it under Robolectric with that
 * intent, and samples a text description of its content view. Sampling stops when two samples
 * taken about half a second apart match, or after ten seconds. The activity's simple class name
 * and action-bar title are then printed, followed by the last sample. describe turns the view tree
 * into one line per visible labelled text view or check box, and one "- " line per row of any list
 * that has an adapter.
 */
package u.s.xpc210;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command: launches the app as Android's launcher does, against the deals service
 * stand-in, lets its first load finish and prints what the screen shows.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The class is loaded by name from the launch intent's component, so the test follows
		// whichever activity the package declares for launching, and setup() takes it through
		// creation to a resumed screen.
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		String shown = "";
		// Ten seconds caps the wait; if the screen keeps changing, the last sample taken is the
		// one printed.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			await(() -> true);
			Thread.sleep(500);
			await(() -> true);
			String now = describe(screen.findViewById(android.R.id.content), "");
			// The first pass compares against "", so the loop can only stop at once if the content
			// shows nothing; otherwise it needs two equal samples in a row.
			if (now.equals(shown)) break;
			shown = now;
		}
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getActionBar().getTitle());
		System.out.print(shown);
	}

	private static String describe(View view, String indent) {
		// A view that is invisible or gone adds nothing, and neither does anything under it.
		if (view.getVisibility() != View.VISIBLE) return "";
		StringBuilder out = new StringBuilder();
		// Lists are tested before ViewGroup because an AdapterView is also a ViewGroup. Each row
		// is taken from the adapter with no view to reuse, so every row is described, not just
		// those on screen. A row is flattened to one line: "Title\n[x]\n" becomes "Title [x] ",
		// then "- Title [x]" after trimming.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				out.append(indent).append("- ").append(describe(list.getAdapter().getView(i, null, list), "").replace("\n", " ").trim()).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed on unchanged, so nested groups add no extra indentation.
				out.append(describe(((ViewGroup) view).getChildAt(i), indent));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// A CompoundButton is also a TextView, so a labelled check box is handled here with
			// its "[x] " or "[ ] " prefix. An unlabelled one falls through to the next branch, and
			// an empty plain TextView adds nothing.
			String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			out.append(indent).append(box).append(((TextView) view).getText()).append('\n');
		} else if (view instanceof CompoundButton) {
			out.append(indent).append(((CompoundButton) view).isChecked() ? "[x]" : "[ ]").append('\n');
		}
		return out.toString();
	}
}
