/*
 * Shows the newest promotions ten at a time. It requests page 0 by user id, or by subscribed
 * countries when no usable id is stored, then loads the next page whenever the list is scrolled to
 * its last row and no request is pending. The scroll listener, populateList and showData share
 * _pageIndex, scrolCondition and asyncTaskExecuted. The first reply builds the adapter over the
 * promotions Vector; later replies are appended to that Vector and the adapter is notified.
 */
package u.s.xpc210.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Vector;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.LazyAdapter;
import u.s.xpc210.PromotionDetailsActivity;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTasks;
import u.s.xpc210.objectclasses.Promotion;

public class NewestFragment extends ListFragment implements AsyncFragment {

    private Vector<Promotion> promotions = null;
    private LazyAdapter adapter;
    /**
     * The anonymous scroll listener passes this field to AsyncTasks, because inside the listener
     * "this" is the listener.
     */
    private AsyncFragment me;

    /**
     * Index of the last page requested. It is advanced when a request is sent, not when its reply
     * arrives.
     */
    private int _pageIndex;
    /**
     * 0 until the first data builds the adapter, then 1 for good.
     */
    private int scrolCondition;
    /**
     * true while a page request is pending; populateList clears it.
     */
    private boolean asyncTaskExecuted;
    private SharedPreferences cntryPrefs;

    private String countriesSubscribed;
    private String userCountriesPath;
    private String userId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        me = this;
        _pageIndex = 0;
        scrolCondition = 0;
        // Set for the first page's request below, so a scroll of the still empty list waits for it.
        asyncTaskExecuted = true;
        SharedPreferences prefs = getActivity().getSharedPreferences("us.promocatch.user",
                Context.MODE_PRIVATE);
        String userIdPath = "us.promocatch.user.promoCatchUserId";
        userId = prefs.getString(userIdPath, "");

        cntryPrefs = getActivity().getSharedPreferences(
                "us.promocatch.user.promoCatchUserCountries", Context.MODE_PRIVATE);
        userCountriesPath = "us.promocatch.user.promoCatchUserCountries";
        // "" when no countries are stored, and that empty string is then sent.
        countriesSubscribed = cntryPrefs.getString(userCountriesPath, "");

        // Byte length in the default charset: "" (0 bytes) or "42" (2 bytes) takes the countries
        // request, while "123" (3 bytes) takes the user-id request.
        if (userId.getBytes().length <= 2) {
            AsyncTasks asyncTasks = new AsyncTasks(this, 0, 10, this.getActivity(),
                    countriesSubscribed);
            asyncTasks.execute("NewestByCountries");

        } else {
            AsyncTasks asyncTasks = new AsyncTasks(this, 0, 10, this.getActivity(), userId);
            asyncTasks.execute("NewestByUserId");

        }

        // load the next page once the list is scrolled to its end
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both are written by onScroll below; both start at 0, so they compare equal before
            // any onScroll call.
            int lastInScreen = 0;
            int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Equal when the last row is visible: first 0 plus 10 visible equals 10 total.
                if (lastInScreen == totalItemCount) {

                    // Prevents a second page request while one is still pending.
                    if (!asyncTaskExecuted) {

                        if (userId.getBytes().length <= 2) {
                            AsyncTasks asyncTasks = new AsyncTasks(me,
                                    _pageIndex + 1, 10, getActivity(),
                                    countriesSubscribed);
                            asyncTasks.execute("NewestByCountries");
                            // Advanced after execute(). onPostExecute runs later on this same UI
                            // thread, so populateList already sees the new index.
                            _pageIndex = _pageIndex + 1;

                        } else {
                            AsyncTasks asyncTasks = new AsyncTasks(me,
                                    _pageIndex + 1, 10, getActivity(), userId);
                            asyncTasks.execute("NewestByUserId");
                            _pageIndex = _pageIndex + 1;
                        }
                        // Set after either branch so that further scroll events wait for
                        // populateList.
                        asyncTaskExecuted = true;
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, 5 + 5 = 10 means rows up to index 9 are on screen.
                lastInScreen = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // No header row here, so the position indexes promotions directly.
        showDetails(position);
    }

    /**
     * promotions holds every appended page, so indexes past the first ten reach later pages.
     */
    void showDetails(int index) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PromotionDetailsActivity.class);
        intent.putExtra("EndDate",
                promotions.get(index).getEndDate());
        intent.putExtra("Id",
                promotions.get(index).getId());
        intent.putExtra("PromoImage",
                promotions.get(index).getLogo());
        intent.putExtra("PromoBody",
                promotions.get(index).getPromoBody());
        intent.putExtra("Company",
                promotions.get(index).getCompany());
        intent.putExtra("PromoTitle",
                promotions.get(index).getPromoTitle());
        intent.putExtra("Logo",
                promotions.get(index).getLogoBrand());
        intent.putExtra("PromoLink",
                promotions.get(index).getPromoLink());

        startActivity(intent);

    }

    @Override
    public void populateList(String result, Activity a) {
        // A tab left before its answer came has no list left to show it in.
        if (getView() == null) return;
        // Cleared even for a null or empty reply, so a later scroll can send another request.
        asyncTaskExecuted = false;
        if (result != null && !result.equals("")) {
            // Page 0 replaces the list. Later pages are appended, and since scrolCondition is 1 by
            // then, showData takes the append path.
            if (_pageIndex == 0) {

                // Replaces the list with the first page and passes the current scrolCondition to
                // showData.
                promotions = XMLParser
                        .getPromotions(result);
                showData(scrolCondition, promotions, a);

            } else {

                // A separate Vector whose items showData appends to promotions.
                Vector<Promotion> promo = XMLParser
                        .getPromotions(result);

                showData(scrolCondition, promo, a);
            }
        } else {

            setEmptyText("No Internet Connection.");
            // Ends the loading state so the empty text becomes visible.
            setListShown(true);
        }

    }

    public void showData(int scrolled, Vector<Promotion> v, Activity a) {
        // 0 only for the first load; after it scrolCondition is set to 1 so that later results
        // append.
        if (scrolled == 0) {
            scrolCondition = 1;
            // Later pages are appended to this Vector, whichever page built the adapter.
            promotions = v;
            // Later pages only call notifyDataSetChanged on this adapter and never replace it.
            adapter = new LazyAdapter(a, v);
            System.out.println("Adapter Length: From First condition"
                    + adapter.getCount());
            setListAdapter(adapter);

        } else {

            // An empty page adds nothing and skips the notify.
            if (v.size() > 0) {
                System.out.println("Adapter Length:" + adapter.getCount());
                promotions.addAll(v);
                adapter.notifyDataSetChanged();
                System.out.println("Adapter Length after add :"
                        + adapter.getCount());
            }
        }

        // Runs on both paths, so the list is shown after the first page and after each appended
        // one.
        setListShown(true);
    }

    /**
     * Not reached from this fragment's own requests, because an Activity is always passed.
     */
    @Override
    public void populateList(String result) {

    }

}
