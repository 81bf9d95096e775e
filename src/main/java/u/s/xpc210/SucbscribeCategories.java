package u.s.xpc210;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import u.s.xpc210.asynctasks.AsyncTaskVerifications;
import u.s.xpc210.objectclasses.CategoryPromotions;

/**
 * The user's categories with their subscription ticks; a tap on a category lists its brands the
 * same way, and the search field filters the shown list by the start of the name.
 */
public class SucbscribeCategories extends Activity implements AsyncFragment {
	ListView list;
	LazyAdapterSubscribe adapter;
	String userId;
	/**
	 * The adapter's kind: 1 while categories are shown, 2 once a category's brands are.
	 */
	int kind = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_categories);
		ActionBar bar = getActionBar();
		bar.setTitle("Categories");
		bar.setLogo(R.drawable.ic_launcher1);
		bar.setDisplayHomeAsUpEnabled(true);
		SharedPreferences prefs = getSharedPreferences("us.promocatch.user", MODE_PRIVATE);
		// The id is empty when no user was saved, and it is passed to the requests as it is.
		userId = prefs.getString("us.promocatch.user.promoCatchUserId", "");

		list = (ListView) findViewById(R.id.list1234);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only category rows open brands. A tap on a brand row does nothing, and kind
				// stays 2 for the rest of this screen.
				if (kind == 1) {
					// The row's checkbox carries its category, filtered or not.
					CategoryPromotions category = (CategoryPromotions) view.findViewById(R.id.checkBox1).getTag();
					// Set before the request so that populateList builds the brand list with kind
					// 2.
					kind = 2;
					getActionBar().setTitle(category.getName());
					new AsyncTaskVerifications(userId, category.getId(), SucbscribeCategories.this).execute("SubscribeBrands");
				}
			}
		});
		((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is null until the first list arrives. Text typed before then isn't
				// applied to the list that comes.
				if (adapter != null) adapter.getFilter().filter(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		new AsyncTaskVerifications(userId, this).execute("SubscribeCategory");
	}

	/**
	 * Each reply replaces the adapter, so any search text typed earlier is no longer applied.
	 */
	@Override
	public void populateList(String result) {
		adapter = new LazyAdapterSubscribe(this, XMLParser.getCategory(result), kind, userId);
		list.setAdapter(adapter);
	}

	@Override
	public void populateList(String result, Activity a) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
