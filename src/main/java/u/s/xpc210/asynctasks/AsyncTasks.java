/*
 * Fetches promotion or category data in the background for a list fragment, choosing the
 * web-service call by the string passed to execute(). The constructor used decides which of
 * pageIndex, pageSize, userId, promoId and the coordinates are filled, so the caller must pair it
 * with the matching identifier. On the UI thread, the result goes to populateList(result,
 * activity) when an Activity was supplied and to populateList(result) otherwise. Exceptions are
 * printed and turned into a null result.
 */
package u.s.xpc210.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.WebServices;

public class AsyncTasks extends AsyncTask<String, Void, String> {
    private AsyncFragment fragment;
    private Exception exception;
    /**
     * Decides which populateList overload onPostExecute calls; only the two constructors that take
     * an Activity set it.
     */
    Activity refActivity;
    public static Context c = null;
    /**
     * Static and shared by all instances; each branch writes it just before returning it.
     */
    static String res;
    public static ProgressBar progressdialog;
    int pageIndex;
    String userId;
    String longitude, latitude;
    int pageSize;
    int promoId;

    /**
     * Paged constructor: for the "ByCountries" identifiers, the fragments pass the
     * subscribed-countries string as userId.
     */
    public AsyncTasks(AsyncFragment fragment, int pageIndex, int pageSize,
                      Activity a, String userId) {
        refActivity = a;
        this.userId = userId;
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

    }

    /**
     * Category-page constructor: the String parameter is stored in userId and promoId is passed as
     * the category argument. No Activity is set, so the one-argument callback runs.
     */
    public AsyncTasks(AsyncFragment fragment, int pageIndex, int pageSize,
                      int promoId, String c) {
        this.fragment = fragment;
        this.userId = c;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.promoId = promoId;
    }

    /**
     * The promotion id is stored in pageIndex, which the "PromoLocations" branch reads; pageSize
     * stays 0.
     */
    public AsyncTasks(AsyncFragment fragment, int promoId) {

        this.fragment = fragment;
        this.pageIndex = promoId;
    }

    /**
     * Without an Activity the one-argument populateList receives the result.
     */
    public AsyncTasks(AsyncFragment fragment, String logitude, String latitude) {

        this.fragment = fragment;
        this.longitude = logitude;
        this.latitude = latitude;
    }

    /**
     * With an Activity the two-argument populateList receives the result.
     */
    public AsyncTasks(AsyncFragment fragment, String logitude, String latitude,
                      Activity a) {
        refActivity = a;
        this.fragment = fragment;
        this.longitude = logitude;
        this.latitude = latitude;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // An exact, case-sensitive match. A missing or null identifier throws inside the try
            // block and gives null.
            String identifier = params[0];

            // Pagination Newest Promotions
            if (identifier.equals("NewestByUserId")) {

                res = WebServices.getNewestPromotionsByUserId(pageIndex,
                        pageSize, userId);
                return res;

            } else if (identifier.equals("NewestByCountries")) {

                res = WebServices.getNewestPromotionsByCountries(pageIndex,
                        pageSize, userId);
                return res;
            }

            // Pagination Top Promotions
            else if (identifier.equals("TopByUserId")) {
                res = WebServices.getTopPromotionsByUserId(pageIndex, pageSize,
                        userId);

                return res;
            } else if (identifier.equals("TopByCountries")) {
                res = WebServices.getTopPromotionsByCountreis(pageIndex,
                        pageSize, userId);
                return res;
            }

            else if (identifier.equals("Near")) {

                // "Near" and "NearNotification" make the same call; only "Near" prints the reply.
                res = WebServices.getPromotionsByLocation(longitude, latitude);
                System.out.println("Response From Thread :" + res);
                return res;
            } else if (identifier.equals("Categories")) {
                // Reads no fields, so the page values a caller passes are ignored here.
                res = WebServices.getCategories();
                return res;
            } else if (identifier.equals("NearNotification")) {
                res = WebServices.getPromotionsByLocation(longitude, latitude);
                return res;
            }

            else if (identifier.equals("PromoLocations")) {

                // pageIndex carries the promotion id here, as set by the two-argument constructor.
                res = WebServices.getPromotionLocation(pageIndex);
                return res;
            }

            // Category Pagination
            else if (identifier.equals("PromoCTGByCntries")) {

                res = WebServices.getPromotionsByCategoryByCountriesId(
                        pageIndex, pageSize, promoId, userId);
                return res;
            }

            else if (identifier.equals("PromoCTGByUserId")) {

                res = WebServices.getPromotionsByCategoryByUserId(pageIndex,
                        pageSize, promoId, userId);
                return res;
            }

        } catch (Exception e) {

            this.exception = e;
            System.out.println("EXCEPTION !! :" + exception);
        }
        // Reached when the call threw or no identifier matched.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // fragment is dereferenced without a null check, so every caller must supply one.
        if (refActivity == null) {
            fragment.populateList( result);
        } else {
            fragment.populateList( result, refActivity);
        }

    }
}
