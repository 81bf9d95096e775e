/*
 * Runs one web-service call in the background, chosen by the string passed to execute(), and hands
 * the reply string to the fragment's one-argument populateList on the UI thread. Each constructor
 * fills only the fields that certain identifiers read, so the caller must pair the constructor
 * with the matching identifier; fields it leaves unset stay null or 0. If the call throws, the
 * exception is stored and printed and the fragment receives null. An unknown identifier also
 * yields null.
 */
package u.s.xpc210.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.WebServices;

public class AsyncTaskVerifications extends AsyncTask<String, Void, String> {
    AsyncFragment fragment;
    /**
     * Written only in doInBackground's catch block, and holds the last exception caught there.
     */
    private Exception exception;
    public static Context c = null;
    String uName, password, imei;
    /**
     * Static, so it is shared by every instance and holds whichever result any task wrote last.
     */
    static String res;
    /**
     * These stay 0 when the chosen constructor does not set them, and the call then receives 0.
     */
    int promoId, catId;
    /**
     * Two similar country fields: cntriesIds is read only by "SubscribeToCountry" and countriesIds
     * only by "Register".
     */
    String userId, cntriesIds;

    // For Register
    String full_name, email, mobile, countriesIds;

    // For Notification //
    String longitude, latitude, distance;

    /**
     * Fills the fields read by the "Login" branch.
     */
    public AsyncTaskVerifications(String uName, String password, String imei,
                                  AsyncFragment a) {

        this.fragment = a;
        this.uName = uName;
        this.password = password;
        this.imei = imei;
    }

    /**
     * Fills the promotion id read by the "updateView" branch.
     */
    public AsyncTaskVerifications(int promoId, AsyncFragment a) {

        this.fragment = a;
        this.promoId = promoId;
    }

    /**
     * Fills the fields read by the "Register" branch.
     */
    public AsyncTaskVerifications(String full_name, String email,
                                  String mobile, String password, String imei, String countriesIds,
                                  AsyncFragment me) {
        this.full_name = full_name;
        this.countriesIds = countriesIds;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.imei = imei;
        fragment = me;
    }

    /**
     * Fills the user id read by "SubscribeCategory" and "SelectCountries". The second of these
     * accepts a null id.
     */
    public AsyncTaskVerifications(String userId, AsyncFragment a) {

        this.fragment = a;
        this.userId = userId;
    }

    /**
     * Used for "Notification"; the distance passed here is handed on to the call.
     */
    public AsyncTaskVerifications(String longitude, String latitude,
                                  String distane, String userId, AsyncFragment a) {

        this.fragment = a;
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distane;
    }

    /**
     * Fills userId and catId, which "SubscribeBrands", "Subscribe" and "SubscribeToBrand" read.
     */
    public AsyncTaskVerifications(String userId, int catId, AsyncFragment a) {

        this.fragment = a;
        this.userId = userId;
        this.catId = catId;
    }

    /**
     * Fills the fields read by "SubscribeToCountry".
     */
    public AsyncTaskVerifications(String userId, String cntriesIds,
                                  AsyncFragment a) {

        this.fragment = a;
        this.userId = userId;
        this.cntriesIds = cntriesIds;
    }

    /**
     * Sets the same fields as the three-argument constructor; x is not stored, so only the
     * signature differs.
     */
    public AsyncTaskVerifications(String userId, int catId, AsyncFragment a,
                                  int x) {

        this.fragment = a;
        this.userId = userId;
        this.catId = catId;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The match is exact and case-sensitive. Missing params or a null identifier throws
            // inside the try block and ends in a null result.
            String identifier = params[0];

            if (identifier.equals("Login")) {
                res = WebServices.validateUser(uName, password, imei);
                return res;
            }

            else if (identifier.equals("SubscribeCategory")) {
                res = WebServices.getUserCategories(userId);
                return res;
            }

            else if (identifier.equals("updateView")) {
                // This branch always returns null, so the fragment's populateList receives null
                // even when the update succeeds.
                WebServices.updatePromotionViews(promoId);
                return null;
            }

            else if (identifier.equals("SubscribeBrands")) {
                res = WebServices.getCategoryBrands(userId, catId);
                return res;
            }

            else if (identifier.equals("Subscribe")) {

                res = WebServices.SubscribeToCategory(userId, catId);
                return res;
            }

            else if (identifier.equals("SubscribeToCountry")) {
                res = WebServices.SubscribeToCountries(userId, cntriesIds);
                return res;
            }

            else if (identifier.equals("SubscribeToBrand")) {
                // catId is passed as the id argument here as well.
                res = WebServices.SubscribeToBrand(userId, catId);
                return res;
            }

            else if (identifier.equals("Register")) {
                res = WebServices.registerUser(full_name, email, mobile,
                        password, imei, countriesIds);
                return res;
            }

            else if (identifier.equals("Notification")) {

                res = WebServices.getPromotionsCountByLocation(longitude,
                        latitude, distance, userId);
                return res;
            }

            else if (identifier.equals("SelectCountries")) {
                // A null id is replaced with "" before the call, and the field keeps ""
                // afterwards; both branches make the same call.
                if (userId == null) {
                    userId = "";
                    res = WebServices.getCountries(userId);
                    return res;
                } else {
                    res = WebServices.getCountries(userId);
                    return res;
                }
            }
        }

        catch (Exception e) {

            // No rethrow: control falls through to return null.
            this.exception = e;
            System.out.println("EXCEPTION !! :" + exception);
        }
        // Reached when the call threw or when no identifier matched.
        return null;

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        // Every constructor stores the fragment it is given, so this only skips the callback when
        // the caller passed null.
        if(fragment!=null) {

            fragment.populateList( result);
        }
    }

}
