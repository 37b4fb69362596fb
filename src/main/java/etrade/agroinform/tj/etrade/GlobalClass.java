/*
 * Holds the app's process-wide state as the Application object, which activities reach by casting
 * getApplicationContext(). It keeps a Google Analytics instance set in onCreate, a Tracker and a
 * Volley RequestQueue that are each built on first request, and plain fields for the signed-in
 * user, the selected ad, ad form choices and several string arrays. The getters and setters only
 * read and assign: they do no checks and no copying, and most data fields are also public, so
 * callers may bypass them. getDefaultTracker relies on onCreate having set the analytics instance
 * first, which Android does before any activity starts.
 */
package etrade.agroinform.tj.etrade;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GlobalClass extends Application {

    /**
     * Static so the analytics instance and tracker live on the class rather than on the instance.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    /**
     * One queue per application instance, shared by every screen that calls getRequestQueue.
     */
    private RequestQueue requestQueue;

    /**
     * CardAdapter stores the ad id shown on a tapped card in adDetailsURL, not a full address.
     */
    public String adListURL;
    public String adDetailsURL;

    public int for_from;

    /**
     * These fields are private and change only through setters; LoginActivity fills them after a
     * successful authentication.
     */
    private String User;
    /**
     * Holds the value LoginActivity sent to the server, which is either the MD5 hex of the typed
     * text or a remembered value sent unchanged.
     */
    private String Password;
    private String FullName;
    private String UserID;
    private String Email;

    public String adtype;
    public String adunit;
    public String adsubcategoryid;
    public String adbox;
    public String adorientation;
    public String addelivery;
    public String adcategoryid;
    public String adcurrency;

    public String adUserEmail;
    public String adUserPhoneNumber;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements change the
     * shared state.
     */
    public String[] getLst_ad_images() {
        return lst_ad_images;
    }

    public void setLst_ad_images(String[] lst_ad_images) {
        this.lst_ad_images = lst_ad_images;
    }

    public String[] lst_ad_images;
    public String getAdUserPhoneNumber() {
        return adUserPhoneNumber;
    }

    public void setAdUserPhoneNumber(String adUserPhoneNumber) {
        this.adUserPhoneNumber = adUserPhoneNumber;
    }


    public String getAdUserEmail() {
        return adUserEmail;
    }

    public void setAdUserEmail(String adUserEmail) {
        this.adUserEmail = adUserEmail;
    }


    public String getAdListURL() {
        return adListURL;
    }

    public void setAdListURL(String adListURL) {
        this.adListURL = adListURL;
    }

    public String getAdDetailsURL() {
        return adDetailsURL;
    }

    public void setAdDetailsURL(String adDetailsURL) {
        this.adDetailsURL = adDetailsURL;
    }

    public String getAdcurrency() {
        return adcurrency;
    }

    public void setAdcurrency(String adcurrency) {
        this.adcurrency = adcurrency;
    }

    public String getAdsubcategoryid() {
        return adsubcategoryid;
    }

    public void setAdsubcategoryid(String adsubcategoryid) {
        this.adsubcategoryid = adsubcategoryid;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getAdunit() {
        return adunit;
    }

    public void setAdunit(String adunit) {
        this.adunit = adunit;
    }

    public String getAdbox() {
        return adbox;
    }

    public void setAdbox(String adbox) {
        this.adbox = adbox;
    }

    public String getAdorientation() {
        return adorientation;
    }

    public void setAdorientation(String adorientation) {
        this.adorientation = adorientation;
    }

    public String getAddelivery() {
        return addelivery;
    }

    public void setAddelivery(String addelivery) {
        this.addelivery = addelivery;
    }

    public String getAdcategoryid() {
        return adcategoryid;
    }

    public void setAdcategoryid(String adcategoryid) {
        this.adcategoryid = adcategoryid;
    }

    public int getFor_from() {
        return for_from;
    }

    public void setFor_from(int for_from) {
        this.for_from = for_from;
    }

    public String[] getLst_versions() {
        return lst_versions;
    }

    public void setLst_versions(String[] lst_versions) {
        this.lst_versions = lst_versions;
    }

    public String[] lst_versions;
    public String[] getLst_names() {
        return lst_names;
    }

    public void setLst_names(String[] lst_names) {
        this.lst_names = lst_names;
    }

    public String[] lst_names;



    /**
     * Paired with setUser, which writes the same field despite the different name.
     */
    public String getUserName() {
        return User;
    }

    public void setUser(String user) {
        this.User = user;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }


    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }


    // Called first when the application launches.
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before getDefaultTracker, which dereferences sAnalytics without checking it.
        sAnalytics = GoogleAnalytics.getInstance(this);
    }

    /**
     * Called to get the tracker associated with the application.
     * @return {@link Tracker} associated with the application.
     */
    synchronized public Tracker getDefaultTracker() {
        // Because the method is synchronized, concurrent first calls build only one tracker; later
        // calls return the same object.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    /**
     * Called to get the one Volley request queue of the application, shared by all its screens.
     */
    synchronized public RequestQueue getRequestQueue() {
        // Built lazily under the same lock, so all callers share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

}
