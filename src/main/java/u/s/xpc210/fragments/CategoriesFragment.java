/*
 * Shows the promotion categories as a list. When the fragment's activity is created, it starts an
 * AsyncTasks "Categories" request with its Activity, so the reply comes back through
 * populateList(result, activity). A non-empty reply is parsed into CategoryPromotions and shown
 * through LazyAdapterCtg, and an empty or null reply shows a no-connection message. Tapping a row
 * opens PromoCTG with that category's name and id.
 */
package u.s.xpc210.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.Vector;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.LazyAdapterCtg;
import u.s.xpc210.PromoCTG;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTasks;
import u.s.xpc210.objectclasses.CategoryPromotions;

public class CategoriesFragment extends ListFragment implements
        AsyncFragment {
    /**
     * Holds the parsed categories in list order, so a row position indexes it directly; it stays
     * null until a non-empty reply arrives.
     */
    private Vector<CategoryPromotions> promotions = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Activity argument selects the two-argument callback. The "Categories" branch does
        // not read 0, 10 or "".
        AsyncTasks asyncTasks = new AsyncTasks(this, 0, 10, this.getActivity(), "");
        asyncTasks.execute("Categories");

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        showDetails(position);
    }

    /**
     * No header row here, so the position is used as the index unchanged.
     */
    void showDetails(int index) {

        Intent in = new Intent(getActivity(), PromoCTG.class);
        in.putExtra("Name", promotions.get(index).getName());
        in.putExtra("Id", promotions.get(index).getId());
        startActivity(in);
    }

    @Override
    public void populateList(String result,Activity a) {
        // A tab left before its answer came has no list left to show it in.
        if (getView() == null) return;

        // null (failed call) and "" are treated the same.
        if (result != null && !result.equals("")) {

            promotions = XMLParser
                    .getCategory(result);
            LazyAdapterCtg adapter = new LazyAdapterCtg(a,
                    promotions);
            setListAdapter(adapter);

        } else {

            setEmptyText("No Internet Connection.");
        }

    }

    /**
     * Not reached from this fragment's own request, because it always passes an Activity.
     */
    @Override
    public void populateList(String result) {

    }

}
