/*
 * Calls the operations of one SOAP web service and returns each raw XML reply as a string. Every
 * method builds a SoapObject in NAMESPACE, adds named and typed parameters in order, and wraps it
 * in a SOAP 1.1 envelope in .NET style. It then posts the envelope to URL under the operation's
 * SOAPAction and copies the transport's responseDump into the shared static field result. Every
 * method except updatePromotionViews returns that field. Calls block until the reply is read or an
 * exception ends them, and all exceptions are caught inside. Some methods also show an alert
 * through the static Context c when one has been set.
 */
package u.s.xpc210;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every method is static and uses the static fields below, so callers need no instance to reach
 * the service.
 */
public class WebServices {
    /**
     * Namespace of every request element. Each SOAPAction string below is this namespace followed
     * by the operation name, so ValidateUser is sent under the action NAMESPACE plus
     * "ValidateUser".
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint given to every HttpTransportSE: the system property webservices.url, else the
     * service's own address, whose ?wsdl suffix is part of the address each POST goes to.
     */
    private static final String URL = System.getProperty("webservices.url", "https://www.deals.example/service.asmx?wsdl");
    
    /**
     * SOAPAction values, each passed to call together with the request element of the same
     * operation name. Pairing an action with another operation's element would send that element
     * under the wrong action.
     */
    private static final String SOAP_ACTION_VALIDATE_USER="http://tempuri.org/ValidateUser";
    /**
     * Goes with the RegisterUserWithCountries element that registerUser builds, not with a plain
     * RegisterUser operation.
     */
    private static final String SOAP_ACTION_REGISTER_USER="http://tempuri.org/RegisterUserWithCountries";
    
    /**
     * Used only by SubscribeToCategory, whose request carries UserId and CategoryId.
     */
    private static final String SOAP_ACTION_Subscribe_To_Category="http://tempuri.org/SubscribeToCategory";
        
    /**
     * Action for getCategories, whose element name comes from METHOD_NAME rather than from a
     * literal as in the other methods.
     */
    private static final String SOAP_ACTIONCategory = "http://tempuri.org/GetCategories";
    /**
     * The newest and top-reviewed promotion lists each come in a by-user and a by-countries form,
     * and all four methods that use these actions send PageIndex and PageSize.
     */
    private static final String SOAP_ACTIONNewestByUserId = "http://tempuri.org/GetNewestPromotionsByUserId";
    private static final String SOAP_ACTIONNewestByCountries = "http://tempuri.org/GetNewestPromotionsByCountries";
    private static final String SOAP_ACTIONTopByUserId = "http://tempuri.org/GetTopReviewedPromotionsByUserId";
    private static final String SOAP_ACTIONTopByCountries = "http://tempuri.org/GetTopReviewedPromotionsByCountries";
    /**
     * Used by the no-argument getPromotionsByLocation, which sends the GetPromotionsWithLocations
     * element.
     */
    private static final String SOAP_ACTIONLocations = "http://tempuri.org/GetPromotionsWithLocations";
    /**
     * Actions for the user's categories, a category's brands, the countries list and the country
     * subscription, used by the methods of the same names.
     */
    private static final String SOAP_ACTION_User_Category = "http://tempuri.org/GetUserCategories";
    private static final String SOAP_ACTION_Category_Brands   = "http://tempuri.org/GetCategoryBrands";
    private static final String SOAP_ACTION_Get_Countries   = "http://tempuri.org/GetCountries";
    private static final String SOAP_ACTION_Subscribe_To_Countries   = "http://tempuri.org/SubscribeToCountries";
    
    
    /**
     * Operation name used by getCategories.
     */
    private static final String METHOD_NAME = "GetCategories";

    /**
     * Category promotion lists, keyed by user in one method and by countries in the other.
     */
    private static final String SOAP_ACTIONByCategoryUserId = "http://tempuri.org/GetCategoryPromotionsByUserId";
    private static final String SOAP_ACTIONByCategoryCntriesId = "http://tempuri.org/GetCategoryPromotionsByCountries";

    /**
     * Used by getPromotionLocation, which sends one integer PromotionId.
     */
    private static final String SOAP_ACTIONPromoLocation = "http://tempuri.org/GetPromotionLocation";
    /**
     * Used by the two-argument getPromotionsByLocation overload, which sends coordinates and a
     * fixed Distance.
     */
    private static final String SOAP_ACTIONByLocation = "http://tempuri.org/GetPromotionsByLocation";
    /**
     * Used only by SubscribeToBrand, which sends UserId and an integer BrandId.
     */
    private static final String SOAP_ACTION_Subscribe_To_Brand   = "http://tempuri.org/SubscribeToBrand";
    
    /**
     * Holds the last reply received by any method. Each method that returns it clears it first,
     * so a call that throws returns "" and not a reply left over from an earlier call.
     */
    static String result = "";
    int result1 = 0;

    /**
     * Context used to build the error alert in SubscribeToCategory, updatePromotionViews,
     * SubscribeToCountries, SubscribeToBrand and both getTopPromotions methods. Nothing in this
     * class assigns it, so code elsewhere in the package must set it. When set, it must also
     * implement DialogInterface.OnClickListener, because those alerts cast it to that type.
     */
    static Context c;

    /**
     * Sends userName, Password and DeviceId to ValidateUser and returns the raw response envelope.
     * On any exception the value returned is "".
     */
    public static String validateUser(String email, String password , String imei){
        // SOAP 1.1 envelope. For this version the action passed to call travels as the SOAPAction
        // HTTP header.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        try {
            result = "";
            SoapObject request = new SoapObject(NAMESPACE, "ValidateUser");
            // dotNet makes ksoap2 write the parameter elements in the request's namespace, the
            // form ASP.NET services read. Without it the service may not bind the parameters.
            envelope.dotNet = true;
            
            // Each PropertyInfo becomes one child element named by setName, written in the order
            // added: userName, Password, DeviceId. The element names are case-sensitive XML names,
            // so their exact spelling is part of the request.
            PropertyInfo userParam = new PropertyInfo();
            userParam.setType(PropertyInfo.STRING_CLASS);
            userParam.setName("userName");
            userParam.setValue(email);
            request.addProperty(userParam);
            PropertyInfo passwordParam = new PropertyInfo();
            passwordParam.setType(PropertyInfo.STRING_CLASS);
            passwordParam.setName("Password");
            passwordParam.setValue(password);
            request.addProperty(passwordParam);
            PropertyInfo devIdParam = new PropertyInfo();
            devIdParam.setType(PropertyInfo.STRING_CLASS);
            devIdParam.setName("DeviceId");
            devIdParam.setValue(imei);
            System.out.println("IMEI : "+imei);
            request.addProperty(devIdParam);
            // Makes the request the envelope's body object, which call serializes when it sends.
            envelope.setOutputSoapObject(request);
            
            // A new transport is made on every call, so no connection or reply text carries over
            // between calls.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // debug makes the transport keep the reply text in responseDump. Without it that field
            // would not be filled and the next assignment would not store the reply.
            androidHttpTransport.debug=true;
            // Blocks until the reply has been read. call also parses the reply into the envelope,
            // so a reply that cannot be parsed throws here, before result is assigned.
            androidHttpTransport.call(SOAP_ACTION_VALIDATE_USER, envelope);
            // The value kept is the whole raw envelope text, not the parsed body, so callers must
            // pull the values out of the XML themselves.
            result = androidHttpTransport.responseDump;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Reached only for exceptions that are not IOExceptions, such as an
            // XmlPullParserException from reading the reply. Only this branch logs under the
            // SoapError tag.
            e.printStackTrace();
            // getLocalizedMessage() can be null, which String.valueOf turns into "null" for Log.e.
            Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
        }

        return result;

    }
        /**
         * Registers a user by sending Name, Email, Mobile, Password, countryIds and deviceId, in
         * that order, to RegisterUserWithCountries. The fifth argument, imeiString, goes out last
         * as deviceId, and the sixth, countryId, goes out fifth as countryIds.
         */
        public static String registerUser(String Name,String Email,String Mobile,String Password,String imeiString,String countryId){
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        try {
            result = "";
            SoapObject request = new SoapObject(NAMESPACE, "RegisterUserWithCountries");
            envelope.dotNet = true;
            
            PropertyInfo nameParam = new PropertyInfo();
            nameParam.setType(PropertyInfo.STRING_CLASS);
            nameParam.setName("Name");
            nameParam.setValue(Name);
            request.addProperty(nameParam);
            
            // One variable is reused, but a fresh PropertyInfo is made before each addProperty.
            // The request keeps the object it was given, so reusing one instance would make every
            // entry show the last name and value.
            PropertyInfo param = new PropertyInfo();
            param.setType(PropertyInfo.STRING_CLASS);
            param.setName("Email");
            param.setValue(Email);
            request.addProperty(param);
            
            param = new PropertyInfo();
            param.setType(PropertyInfo.STRING_CLASS);
            param.setName("Mobile");
            param.setValue(Mobile);
            request.addProperty(param);
            
            
            param = new PropertyInfo();
            param.setType(PropertyInfo.STRING_CLASS);
            param.setName("Password");
            param.setValue(Password);
            request.addProperty(param);
            
            param = new PropertyInfo();
            param.setType(PropertyInfo.STRING_CLASS);
            // All country ids travel as a single string, so several ids must already be joined
            // into one string before the call.
            param.setName("countryIds");
            param.setValue(countryId);
            request.addProperty(param);
            
            
            param = new PropertyInfo();
            param.setType(PropertyInfo.STRING_CLASS);
            param.setName("deviceId");
            param.setValue(imeiString);
            request.addProperty(param);
            
            
            envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            // Sent under the action that matches the RegisterUserWithCountries element built
            // above.
            androidHttpTransport.call(SOAP_ACTION_REGISTER_USER, envelope);
            result = androidHttpTransport.responseDump;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Like validateUser, this method shows no alert on failure; it only prints the stack
            // trace and logs.
            e.printStackTrace();
            Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
        }

        return result;

    }
        
        /**
         * Sends UserId as a string and CategoryId as an integer to SubscribeToCategory.
         */
        public static String SubscribeToCategory(String userId,int catId)
        {
            // Same envelope setup as validateUser: SOAP 1.1 in .NET style.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            try {
                result = "";
                SoapObject request = new SoapObject(NAMESPACE, "SubscribeToCategory");
                envelope.dotNet = true;
                
                PropertyInfo userParam = new PropertyInfo();
                userParam.setType(PropertyInfo.STRING_CLASS);
                userParam.setName("UserId");
                userParam.setValue(userId);
                request.addProperty(userParam);
                
                PropertyInfo catIdParam = new PropertyInfo();
                // INTEGER_CLASS with an int argument autoboxes to Integer, so CategoryId is
                // serialized as an integer rather than a string.
                catIdParam.setType(PropertyInfo.INTEGER_CLASS);
                catIdParam.setName("CategoryId");
                catIdParam.setValue(catId);
                request.addProperty(catIdParam);
                
                
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the SubscribeToCategory action that matches the element name above.
                androidHttpTransport.call(SOAP_ACTION_Subscribe_To_Category, envelope);
                result = androidHttpTransport.responseDump;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
				// Shown only when a Context has been handed to c; without one the builder would throw.
				if (c != null) {
				// The ok button's listener is c itself, cast to DialogInterface.OnClickListener. A
				// Context that does not implement that interface makes the cast throw inside this
				// catch block, and that exception then leaves the method.
				AlertDialog dialog = new AlertDialog.Builder(
						c).setTitle("internet connection ")
						.setIcon(android.R.drawable.alert_light_frame)
						.setMessage("Sorry you have aproblem with internet connection")
						

						.setPositiveButton("ok", (DialogInterface.OnClickListener) c).create();

				// After the alert, the stack trace and SoapError log still run, and the method
				// returns "" because result was cleared on entry.
				dialog.show();
				}
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }
            
            return result;

        }
        
        /**
         * Reports one view of a promotion and returns nothing. The reply is still stored in
         * result.
         */
        public static void updatePromotionViews(int promoId) {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            try {
                // result is not cleared in this method, so it changes only when call completes and
                // responseDump is copied.
                SoapObject request = new SoapObject(NAMESPACE, "UpdatePromotionViews");
                envelope.dotNet = true;
                
				PropertyInfo promoParam = new PropertyInfo();
                // PromotionId is sent as an integer element typed from the autoboxed int.
                promoParam.setType(PropertyInfo.INTEGER_CLASS);
                promoParam.setName("PromotionId");
                promoParam.setValue(promoId);
                request.addProperty(promoParam);
				               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // The action is written inline rather than taken from a constant. It must still
                // match the UpdatePromotionViews element name used above.
                androidHttpTransport.call("http://tempuri.org/UpdatePromotionViews", envelope);
                result = androidHttpTransport.responseDump;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
				// Shown only when a Context has been handed to c; without one the builder would throw.
				if (c != null) {
				// Same alert as in SubscribeToCategory, with c again serving as both the Context
				// and the ok listener.
				AlertDialog dialog = new AlertDialog.Builder(
						c).setTitle("internet connection ")
						.setIcon(android.R.drawable.alert_light_frame)
						.setMessage("Sorry you have aproblem with internet connection")
						

						.setPositiveButton("ok", (DialogInterface.OnClickListener) c).create();

				dialog.show();
				}
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }

        }
        
        /**
         * Sends userId and countryIds as strings to SubscribeToCountries. Both names here start in
         * lower case, unlike UserId in the other subscribe methods, and the service sees them
         * exactly as spelled.
         */
        public static String SubscribeToCountries(String userId,String cntriesIds)
        {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            try {
                result = "";
                SoapObject request = new SoapObject(NAMESPACE, "SubscribeToCountries");
                envelope.dotNet = true;
                
                PropertyInfo userParam = new PropertyInfo();
                userParam.setType(PropertyInfo.STRING_CLASS);
                userParam.setName("userId");
                userParam.setValue(userId);
                request.addProperty(userParam);
                
                PropertyInfo cntriesParams = new PropertyInfo();
                cntriesParams.setType(PropertyInfo.STRING_CLASS);
                cntriesParams.setName("countryIds");
                // The whole set of country ids goes out as one string value.
                cntriesParams.setValue(cntriesIds);
                request.addProperty(cntriesParams);
                
                
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the SubscribeToCountries action that matches the element name above.
                androidHttpTransport.call(SOAP_ACTION_Subscribe_To_Countries, envelope);
                result = androidHttpTransport.responseDump;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
				// Shown only when a Context has been handed to c; without one the builder would throw.
				if (c != null) {
				// Same alert as the other subscribe methods. It appears only for failures outside
				// the IOException family.
				AlertDialog dialog = new AlertDialog.Builder(
						c).setTitle("internet connection ")
						.setIcon(android.R.drawable.alert_light_frame)
						.setMessage("Sorry you have aproblem with internet connection")
						

						.setPositiveButton("ok", (DialogInterface.OnClickListener) c).create();

				dialog.show();
				}
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }
            
            return result;

        }
        
        /**
         * Sends UserId as a string and BrandId as an integer to SubscribeToBrand and returns the
         * raw reply, or "" on failure.
         */
        public static String SubscribeToBrand(String userId,int brandId)
        {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            try {
                result = "";
                SoapObject request = new SoapObject(NAMESPACE, "SubscribeToBrand");
                envelope.dotNet = true;
                
                PropertyInfo userParam = new PropertyInfo();
                userParam.setType(PropertyInfo.STRING_CLASS);
                userParam.setName("UserId");
                userParam.setValue(userId);
                request.addProperty(userParam);
                
				PropertyInfo brandParam = new PropertyInfo();
                // BrandId is typed as an integer, so the int argument is serialized without quotes
                // or string typing.
                brandParam.setType(PropertyInfo.INTEGER_CLASS);
                brandParam.setName("BrandId");
                brandParam.setValue(brandId);
                request.addProperty(brandParam);
				               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the SubscribeToBrand action that matches the element name above.
                androidHttpTransport.call(SOAP_ACTION_Subscribe_To_Brand, envelope);
                result = androidHttpTransport.responseDump;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
				// Shown only when a Context has been handed to c; without one the builder would throw.
				if (c != null) {
				// Same alert as in SubscribeToCategory; c must be an OnClickListener as well as a
				// Context.
				AlertDialog dialog = new AlertDialog.Builder(
						c).setTitle("internet connection ")
						.setIcon(android.R.drawable.alert_light_frame)
						.setMessage("Sorry you have aproblem with internet connection")
						

						.setPositiveButton("ok", (DialogInterface.OnClickListener) c).create();

				dialog.show();
				}
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }
            
            return result;

        }
        
        /**
         * Asks for one page of top-reviewed promotions for a user. UserId goes first, then
         * PageIndex and PageSize as integers, even though pageIndex and pageSize come first in the
         * Java argument list.
         */
        public static String getTopPromotionsByUserId(int pageIndex,int pageSize,String userId) {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            try {
                result = "";
                SoapObject request = new SoapObject(NAMESPACE, "GetTopReviewedPromotionsByUserId");
                envelope.dotNet = true;
                
                PropertyInfo userParam = new PropertyInfo();
                userParam.setType(PropertyInfo.STRING_CLASS);
                userParam.setName("UserId");
                userParam.setValue(userId);
                request.addProperty(userParam);
                
                
                PropertyInfo pageIndexParam = new PropertyInfo();
                pageIndexParam.setType(PropertyInfo.INTEGER_CLASS);
                pageIndexParam.setName("PageIndex");
                // The paging numbers are passed through unchecked, so zero or negative values
                // reach the service exactly as given.
                pageIndexParam.setValue(pageIndex);
                request.addProperty(pageIndexParam);
                
                PropertyInfo pageSizeParam = new PropertyInfo();
                pageSizeParam.setType(PropertyInfo.INTEGER_CLASS);
                pageSizeParam.setName("PageSize");
                pageSizeParam.setValue(pageSize);
                request.addProperty(pageSizeParam);
               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the GetTopReviewedPromotionsByUserId action that matches the element
                // name above.
                androidHttpTransport.call(SOAP_ACTIONTopByUserId, envelope);
                result = androidHttpTransport.responseDump;
                // The raw reply is also written to standard output, which Android sends to the
                // system log.
                System.out.println(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
				// Shown only when a Context has been handed to c; without one the builder would throw.
				if (c != null) {
				// Same alert as in the subscribe methods, shown only when c has been set.
				AlertDialog dialog = new AlertDialog.Builder(
						c).setTitle("internet connection ")
						.setIcon(android.R.drawable.alert_light_frame)
						.setMessage("Sorry you have aproblem with internet connection")
						

						.setPositiveButton("ok", (DialogInterface.OnClickListener) c).create();

				dialog.show();
				}
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }
            
            return result;

        }
        
        /**
         * Same paging as getTopPromotionsByUserId, but the third argument is the countries string,
         * sent as "Countries".
         */
        public static String getTopPromotionsByCountreis(int pageIndex,int pageSize,String countries) {
            // Same envelope setup as getTopPromotionsByUserId. Only the first parameter and the
            // action differ.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            try {
                result = "";
                SoapObject request = new SoapObject(NAMESPACE, "GetTopReviewedPromotionsByCountries");
                envelope.dotNet = true;
                
                PropertyInfo countriesParam = new PropertyInfo();
                countriesParam.setType(PropertyInfo.STRING_CLASS);
                // Countries takes the place of UserId as the first element and holds the caller's
                // single countries string.
                countriesParam.setName("Countries");
                countriesParam.setValue(countries);
                request.addProperty(countriesParam);
                
                
                PropertyInfo pageIndexParam = new PropertyInfo();
                pageIndexParam.setType(PropertyInfo.INTEGER_CLASS);
                pageIndexParam.setName("PageIndex");
                pageIndexParam.setValue(pageIndex);
                request.addProperty(pageIndexParam);
                
                PropertyInfo pageSizeParam = new PropertyInfo();
                pageSizeParam.setType(PropertyInfo.INTEGER_CLASS);
                pageSizeParam.setName("PageSize");
                pageSizeParam.setValue(pageSize);
                request.addProperty(pageSizeParam);
               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the GetTopReviewedPromotionsByCountries action, which must match the
                // element built above.
                androidHttpTransport.call(SOAP_ACTIONTopByCountries, envelope);
                result = androidHttpTransport.responseDump;
                System.out.println(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
				// Shown only when a Context has been handed to c; without one the builder would throw.
				if (c != null) {
				// Same alert as getTopPromotionsByUserId, with the same requirement that c also be
				// an OnClickListener.
				AlertDialog dialog = new AlertDialog.Builder(
						c).setTitle("internet connection ")
						.setIcon(android.R.drawable.alert_light_frame)
						.setMessage("Sorry you have aproblem with internet connection")
						

						.setPositiveButton("ok", (DialogInterface.OnClickListener) c).create();

				dialog.show();
				}
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }
            
            return result;

        }
        
        /**
         * Same parameters and order as getTopPromotionsByUserId, but calls
         * GetNewestPromotionsByUserId. On failure it only prints and logs, with no alert.
         */
        public static String getNewestPromotionsByUserId(int pageIndex,int pageSize,String userId){
            try {
                result = "";

                SoapObject request = new SoapObject(NAMESPACE, "GetNewestPromotionsByUserId");
                
                // Here the envelope is made after the request. The order does not matter, because
                // the two are linked only by setOutputSoapObject below.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                
                
                envelope.dotNet = true;
                
                PropertyInfo userParam = new PropertyInfo();
                userParam.setType(PropertyInfo.STRING_CLASS);
                userParam.setName("UserId");
                userParam.setValue(userId);
                request.addProperty(userParam);
                
                
                PropertyInfo pageIndexParam = new PropertyInfo();
                pageIndexParam.setType(PropertyInfo.INTEGER_CLASS);
                pageIndexParam.setName("PageIndex");
                pageIndexParam.setValue(pageIndex);
                request.addProperty(pageIndexParam);
                
                PropertyInfo pageSizeParam = new PropertyInfo();
                pageSizeParam.setType(PropertyInfo.INTEGER_CLASS);
                pageSizeParam.setName("PageSize");
                pageSizeParam.setValue(pageSize);
                request.addProperty(pageSizeParam);
               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the GetNewestPromotionsByUserId action that matches the element name
                // above.
                androidHttpTransport.call(SOAP_ACTIONNewestByUserId, envelope);
                result = androidHttpTransport.responseDump;
                System.out.println(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // No alert here, unlike the top-reviewed methods; the caller sees only the ""
                // result.
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }

            return result;

        }
        
        /**
         * By-countries form of getNewestPromotionsByUserId. It sends Countries, PageIndex and
         * PageSize in that order.
         */
        public static String getNewestPromotionsByCountries(int pageIndex,int pageSize,String countries){
            try {
                result = "";

                SoapObject request = new SoapObject(NAMESPACE, "GetNewestPromotionsByCountries");
                
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                
                
                envelope.dotNet = true;
                
                PropertyInfo countriesParam = new PropertyInfo();
                countriesParam.setType(PropertyInfo.STRING_CLASS);
                countriesParam.setName("Countries");
                // The countries string is sent unchanged as one Countries element.
                countriesParam.setValue(countries);
                request.addProperty(countriesParam);
                
                
                PropertyInfo pageIndexParam = new PropertyInfo();
                pageIndexParam.setType(PropertyInfo.INTEGER_CLASS);
                pageIndexParam.setName("PageIndex");
                pageIndexParam.setValue(pageIndex);
                request.addProperty(pageIndexParam);
                
                PropertyInfo pageSizeParam = new PropertyInfo();
                pageSizeParam.setType(PropertyInfo.INTEGER_CLASS);
                pageSizeParam.setName("PageSize");
                pageSizeParam.setValue(pageSize);
                request.addProperty(pageSizeParam);
               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the GetNewestPromotionsByCountries action that matches the element
                // name above.
                androidHttpTransport.call(SOAP_ACTIONNewestByCountries, envelope);
                result = androidHttpTransport.responseDump;
                System.out.println(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // As in the other newest-promotions method, failures are printed and logged
                // without an alert.
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }

            return result;

        }

        
        

	/**
	 * Sends the GetCategories element, named by METHOD_NAME, with no parameters and returns the
	 * raw reply, or "" on failure.
	 */
	public static  String getCategories() {
		try {
			result = "";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
						
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;	
			// With no properties added, the body holds only the empty GetCategories element.
			envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTIONCategory, envelope);
            result = androidHttpTransport.responseDump;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
		}

		return result;

	}
        /**
         * Sends UserId to GetUserCategories and returns the raw reply, or "" on failure.
         */
        public static  String getUserCategories(String userId) {
		try {
                    result = "";
			
 
                    SoapObject request = new SoapObject(NAMESPACE, "GetUserCategories"); 
					
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
					
				// The parameter is added before dotNet is set and the request is attached. That
				// order still works, because the envelope reads dotNet only when call serializes
				// it.
				PropertyInfo userParam = new PropertyInfo();
				userParam.setType(PropertyInfo.STRING_CLASS);
				userParam.setName("UserId");
				userParam.setValue(userId);
				request.addProperty(userParam);
					
			envelope.dotNet = true;			
                    envelope.setOutputSoapObject(request);
            
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug=true;
		// Sent under the GetUserCategories action that matches the element name above.
		androidHttpTransport.call(SOAP_ACTION_User_Category, envelope);
            result = androidHttpTransport.responseDump;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
		}

		return result;

	}
        
        /**
         * Takes a user id and sends it as UserId to GetCountries, returning the raw reply, or ""
         * on failure.
         */
        public static  String getCountries(String userId) {
		try {
		    result = "";

		    SoapObject	request = new SoapObject(NAMESPACE, "GetCountries");

		    
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			
			PropertyInfo userParam = new PropertyInfo();
			userParam.setType(PropertyInfo.STRING_CLASS);
			userParam.setName("UserId");
			userParam.setValue(userId);
			request.addProperty(userParam);
					
			// dotNet is set after the parameter is added, which works because it takes effect only
			// at serialization inside call.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug=true;
			// Sent under the GetCountries action that matches the element name above.
			androidHttpTransport.call(SOAP_ACTION_Get_Countries, envelope);
			    result = androidHttpTransport.responseDump; 

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
		}

         return result;

	}
        
        /**
         * Sends UserId as a string and CategoryId as an integer to GetCategoryBrands, in that
         * order, and returns the raw reply.
         */
        public static  String getCategoryBrands(String userId,int catId) {
		try {
			result = "";
			
 
			SoapObject request = new SoapObject(NAMESPACE, "GetCategoryBrands");

			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
            
			PropertyInfo userParam = new PropertyInfo();
			userParam.setType(PropertyInfo.STRING_CLASS);
			userParam.setName("UserId");
			userParam.setValue(userId);
			request.addProperty(userParam);
                    
			PropertyInfo catIdParam = new PropertyInfo();
			// CategoryId is typed as an integer, the same as in SubscribeToCategory.
			catIdParam.setType(PropertyInfo.INTEGER_CLASS);
			catIdParam.setName("CategoryId");
			catIdParam.setValue(catId);
			request.addProperty(catIdParam);
			
			         
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug=true;
			// Sent under the GetCategoryBrands action. The transport again has debug set, so
			// responseDump is filled for the next line.
			androidHttpTransport.call(SOAP_ACTION_Category_Brands, envelope);
            
            result = androidHttpTransport.responseDump;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
		}
       
		return result;

	}
        /**
         * Takes no arguments. It sends the GetPromotionsWithLocations element under its action and
         * returns the raw reply.
         */
        public static String getPromotionsByLocation() {
            try {
                result = "";
                // The element carries no child parameters, so the service receives an empty
                // GetPromotionsWithLocations request.
                SoapObject request = new SoapObject(NAMESPACE, "GetPromotionsWithLocations");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under SOAP_ACTIONLocations, the GetPromotionsWithLocations action.
                androidHttpTransport.call(SOAP_ACTIONLocations, envelope);
                result = androidHttpTransport.responseDump;                

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }
            
            return result;
        }

        /**
         * Overload with coordinates. lon and lat go out as strings named Longitude and Latitude,
         * so their decimal format reaches the service exactly as the caller wrote it.
         */
        public static String getPromotionsByLocation(String lon, String lat) {
            try {
                result = "";

                SoapObject request = new SoapObject(NAMESPACE,
                        "GetPromotionsByLocation");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                
                PropertyInfo param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("Longitude");
                param.setValue(lon);
                request.addProperty(param);
                
                param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("Latitude");
                param.setValue(lat);
                request.addProperty(param);
                
                param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("Distance");
                // Distance is not a parameter of this method. Every call sends the literal string
                // "2.00", read in whatever unit the service uses.
                param.setValue("2.00");
                request.addProperty(param);
                
               
                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the GetPromotionsByLocation action, not the
                // GetPromotionsWithLocations action used by the no-argument overload.
                androidHttpTransport.call(SOAP_ACTIONByLocation, envelope);
               
                result = androidHttpTransport.responseDump;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }

            return result;

        }
        /**
         * Sends one integer PromotionId to GetPromotionLocation and returns the raw reply, or ""
         * on failure.
         */
        public static String getPromotionLocation(int id) {
            try {
                result = "";

                SoapObject request = new SoapObject(NAMESPACE,
                        "GetPromotionLocation");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;

                PropertyInfo promoParam = new PropertyInfo();
                // PromotionId is typed as an integer from the autoboxed int argument.
                promoParam.setType(PropertyInfo.INTEGER_CLASS);
                promoParam.setName("PromotionId");
                promoParam.setValue(id);
                request.addProperty(promoParam);

                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // Sent under the GetPromotionLocation action that matches the element name above.
                androidHttpTransport.call(SOAP_ACTIONPromoLocation, envelope);
                result = androidHttpTransport.responseDump;
                
                } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
            }

            return result;

        }
        
        /**
         * Category promotions for a user, paged; id is the category id. The parameters go in the
         * order UserId, CategoryId, PageIndex, PageSize.
         */
        public static String getPromotionsByCategoryByUserId(int pageIndex,
                        int pageSize, int id,String userId) {
                try {
                    result = "";
            		        				
                    SoapObject request = new SoapObject(NAMESPACE, "GetCategoryPromotionsByUserId");
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);

                    envelope.dotNet = true;
                    
                    PropertyInfo userParam = new PropertyInfo();
                    userParam.setType(PropertyInfo.STRING_CLASS);
                    userParam.setName("UserId");
                    userParam.setValue(userId);
                    request.addProperty(userParam);
                    
                    // The category id is sent as an integer named CategoryId, between UserId and
                    // the two paging values.
                    PropertyInfo param = new PropertyInfo();
                    param.setType(PropertyInfo.INTEGER_CLASS);
                    param.setName("CategoryId");
                    param.setValue(id);
                    request.addProperty(param);

                    param = new PropertyInfo();
                    param.setType(PropertyInfo.INTEGER_CLASS);
                    param.setName("PageIndex");
                    param.setValue(pageIndex);
                    request.addProperty(param);

                    param = new PropertyInfo();
                    param.setType(PropertyInfo.INTEGER_CLASS);
                    param.setName("PageSize");
                    param.setValue(pageSize);
                    request.addProperty(param);
                    
                    envelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                                 
                    androidHttpTransport.debug=true;
                    // Sent under the GetCategoryPromotionsByUserId action that matches the element
                    // name above.
                    androidHttpTransport.call(SOAP_ACTIONByCategoryUserId, envelope);
                    result = androidHttpTransport.responseDump;

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
				   
                    e.printStackTrace();
                    Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
                }

                return result;

            }
        
        /**
         * Same as getPromotionsByCategoryByUserId, but sends the countries string as "Countries"
         * instead of "UserId".
         */
        public static String getPromotionsByCategoryByCountriesId(int pageIndex,
                int pageSize, int id,String countries) {
        try {
            result = "";

            SoapObject request = new SoapObject(NAMESPACE, "GetCategoryPromotionsByCountries");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            
            // Countries occupies the first position, where the by-user method sends UserId.
            PropertyInfo countriesParam = new PropertyInfo();
            countriesParam.setType(PropertyInfo.STRING_CLASS);
            countriesParam.setName("Countries");
            countriesParam.setValue(countries);
            request.addProperty(countriesParam);
            
            PropertyInfo param = new PropertyInfo();
            param.setType(PropertyInfo.INTEGER_CLASS);
            param.setName("CategoryId");
            param.setValue(id);
            request.addProperty(param);

            param = new PropertyInfo();
            param.setType(PropertyInfo.INTEGER_CLASS);
            param.setName("PageIndex");
            param.setValue(pageIndex);
            request.addProperty(param);

            param = new PropertyInfo();
            param.setType(PropertyInfo.INTEGER_CLASS);
            param.setName("PageSize");
            param.setValue(pageSize);
            request.addProperty(param);

            envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
              androidHttpTransport.debug=true;
            // Sent under the GetCategoryPromotionsByCountries action that matches the element name
            // above.
            androidHttpTransport.call(SOAP_ACTIONByCategoryCntriesId, envelope);
            result = androidHttpTransport.responseDump;
            
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SoapError", String.valueOf(e.getLocalizedMessage()));
        }

        return result;

    }


        
        
        
        
        /**
         * Sends Longitude, Latitude, Distance and UserId, all as strings, to
         * GetPromotionsCountByLocation. The count comes back inside the raw reply text, not as a
         * Java number.
         */
        public static String  getPromotionsCountByLocation(String lon, String lat,String distane,String userId) {
            try {
                // Clearing result first means a failed call returns "" and not a reply left over
                // from another method.
                result="";
                SoapObject request = new SoapObject(NAMESPACE,
                        "GetPromotionsCountByLocation");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;

                PropertyInfo param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("Longitude");
                param.setValue(lon);
                request.addProperty(param);

                param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("Latitude");
                param.setValue(lat);
                request.addProperty(param);

                param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("Distance");
                // As in the coordinates overload of getPromotionsByLocation, Distance is the
                // literal "2.00" on every call.
                param.setValue("2.00");
                request.addProperty(param);

                param = new PropertyInfo();
                param.setType(PropertyInfo.STRING_CLASS);
                param.setName("UserId");
                param.setValue(userId);
                request.addProperty(param);

                envelope.setOutputSoapObject(request);
                
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug=true;
                // The action is written inline rather than taken from a constant. It must still
                // match the GetPromotionsCountByLocation element name.
                androidHttpTransport.call("http://tempuri.org/GetPromotionsCountByLocation", envelope);
                result = androidHttpTransport.responseDump;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }

            return result;

        }
}
