/*
 * Shows promotions near the device. It reads the coordinates once from GPSTracker, sends them as
 * strings in an AsyncTasks "Near" request, and parses the reply into Promotion objects. The list
 * gets a header button that opens SimpleMap at the same coordinates. Because of that header, a row
 * tap subtracts one before indexing the promotions and opening PromotionDetailsActivity.
 */
package u.s.xpc210.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.Vector;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.GPSTracker;
import u.s.xpc210.LazyAdapter;
import u.s.xpc210.PromotionDetailsActivity;
import u.s.xpc210.SimpleMap;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTasks;
import u.s.xpc210.objectclasses.Promotion;

public class NearFragment extends ListFragment implements AsyncFragment {

    private Vector<Promotion> promotions = null;
    private LazyAdapter adapter;

    private String longitude, latitude;
    /**
     * Kept as doubles for the map button's extras; the string copies above go into the request.
     */
    private double lon, lat;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GPSTracker gps = new GPSTracker(this.getActivity().getBaseContext());
        lat = gps.getLatitude();
        lon = gps.getLongitude();
        // Double.toString gives text such as "12.5" for 12.5, which the request sends as is.
        latitude = Double.toString(lat);
        longitude = Double.toString(lon);
        // Passing the Activity makes AsyncTasks call the two-argument populateList.
        AsyncTasks asyncTasks = new AsyncTasks(this, longitude, latitude, this.getActivity());
        asyncTasks.execute("Near");


    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // the list has a header row, so shift the position by one
        showDetails(position - 1);
    }

    void showDetails(int index) {

        System.out.println("Row : " + index);
        Intent intent = new Intent();
        intent.setClass(getActivity(), PromotionDetailsActivity.class);
        // Uses the same extra keys as NewestFragment and TopFragment, each value read from the
        // same promotion.
        intent.putExtra("EndDate", promotions.get(index).getEndDate());
        intent.putExtra("Id", promotions.get(index).getId());
        intent.putExtra("PromoImage", promotions.get(index).getLogo());
        intent.putExtra("PromoBody", promotions.get(index).getPromoBody());
        intent.putExtra("Company", promotions.get(index).getCompany());
        intent.putExtra("PromoTitle", promotions.get(index).getPromoTitle());
        intent.putExtra("Logo", promotions.get(index).getLogoBrand());
        intent.putExtra("PromoLink", promotions.get(index).getPromoLink());
        startActivity(intent);

    }


    @Override
    public void populateList(String result,Activity a) {
        // A tab left before its answer came has no list left to show it in.
        if (getView() == null) return;

        // A null reply (failed call) and "" both show the message instead.
        if (result != null && !result.equals("")) {

            promotions = XMLParser.getPromotions(result);
            showData(0, promotions,a);

        } else {

            setEmptyText("No Internet Connection.");
        }

    }

    /**
     * Builds a new adapter and a new header button on each call; populateList calls it once per
     * reply.
     */
    public void showData(int scrolled, Vector<Promotion> v, Activity a) {

        adapter = new LazyAdapter(a, v);

        Button mapButton = new Button(a);
        mapButton.setText("View on map");

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent out = new Intent(getActivity(), SimpleMap.class);
                // These are the coordinates captured in onActivityCreated, not a fresh reading.
                out.putExtra("Longitude", lon);
                out.putExtra("Latitude", lat);
                startActivity(out);

            }
        });

        // Added before setListAdapter, which older platform versions require for header views;
        // this is why row positions are shifted by one.
        getListView().addHeaderView(mapButton);

        setListAdapter(adapter);

    }

    /**
     * Not reached from this fragment's own request, because it passes an Activity.
     */
    @Override
    public void populateList(String result) {

    }

}
