/*
 * Shows one marketplace ad in detail. onCreate sets up analytics, a banner ad, view binding and
 * the toolbar. getData then fetches the ad's JSON using the path held in the shared GlobalClass,
 * and parseData fills the text views, loads the first photo and writes the image names, phone and
 * email back into GlobalClass. The floating buttons and the menu read that shared state:
 * contact_user calls or emails the poster, ad_share and the open action build a web link from the
 * same path, and show_images hands the stored image names to AdimagesActivity. ButterKnife.inject
 * must run before anything touches the view fields, since they are null until then.
 */
package etrade.agroinform.tj.etrade;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AddetailsActivity extends AppCompatActivity  {
    /**
     * Application-wide state shared with other screens; it supplies adDetailsURL on entry and
     * receives the image names, phone number and email parsed here.
     */
    GlobalClass gv;

    private AdView mAdView;
    /**
     * Analytics tracker from the application, used once in onCreate to record this screen.
     */
    private Tracker mTracker;

    // Views are bound by AddetailsActivity$$ViewInjector
    TextView _txtAdCategory;
    TextView _txtAdSubcategory;
    TextView _txtAdTitle;
    TextView _txtAdDescription;
    TextView _txtAdType;
    TextView _txtAdId;
    TextView _txtAdCountry;
    TextView _txtAdCity;
    TextView _txtAdDate;
    TextView _txtAdUser;
    TextView _txtAdPrice;
    TextView _txtAdDelivery;
    TextView _txtAdOrientation;
    TextView _txtAdUnit;
    TextView _txtAdPackage;
    TextView _txtAdViews;
    NetworkImageView _imgAdDetailView;
    FloatingActionsMenu _btnFabmenu;
    FloatingActionButton _btnAdCall;
    FloatingActionButton _btnAdEmail;
    FloatingActionButton _btnAdShare;
    ImageButton _btnLoupe;

    private static final String TAG = "AddDetailsActivity";
    /**
     * Taken from ImageVolleyRequest.getInstance and reassigned on every get_image call.
     */
    private ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_details_fab);

        // Adding GOOGLE ANALYTICS Tracker

        GlobalClass application = (GlobalClass)getApplication();
        mTracker = application.getDefaultTracker();

        // Set dispatch period.
        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(86400);

        // Log Screen Record
        mTracker.setScreenName("Ads Details");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Init Mobile Ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Listener for showing or hiding Banner Ads if not loaded
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });

        // Setup ButterKnife
        ButterKnife.inject(this);

        gv = ((GlobalClass)getApplicationContext());

        setupToolBar();

        // The request is asynchronous, so the views and the phone, email and image values in
        // GlobalClass are filled only when the response arrives, after the listeners below are
        // already attached.
        getData();

        _btnAdCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_user(1);
            }
        });

        _btnAdEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_user(2);
            }
        });

        _btnAdShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_share();
            }
        });

        _imgAdDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_images();
            }
        });

        _btnLoupe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_images();
            }
        });

    }

    /**
     * Opens the gallery only when GlobalClass holds image names, passing the current title for its
     * header. parseData always stores exactly five slots, empty strings included, so after a load
     * this check passes even if the ad has no photo.
     */
    private void show_images() {

        if (gv.getLst_ad_images().length > 0) {
            Intent ad_imgs = new Intent(AddetailsActivity.this, AdimagesActivity.class);
            ad_imgs.putExtra("title", _txtAdTitle.getText().toString());
            startActivity(ad_imgs);
        }
    }


    /**
     * The code picks the action: 1 places a direct call to the stored phone number, 2 opens a mail
     * composer for the stored email, and any other value does nothing. The call needs CALL_PHONE
     * to be granted already; this method never asks for it. It only shows a toast and leaves call
     * null, so the null check below skips startActivity.
     */
    private void contact_user(int a) {
        Intent call = null;

        switch (a) {
            case 1:
                if (ContextCompat.checkSelfPermission(AddetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + gv.adUserPhoneNumber));
                } else {
                    Toast.makeText(AddetailsActivity.this, getString(R.string.app_ad_make_call_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                call = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + gv.adUserEmail));
                break;
        }

        if (call != null) {
            startActivity(call);
        }
    }

    /**
     * Sends a GET to app_server_host + "ads/" + gv.adDetailsURL on the application's queue. The
     * progress dialog cannot be cancelled and is dismissed in both callbacks, so the screen stays
     * blocked until Volley answers. On failure the user sees a network toast and the activity
     * closes. The update menu action also calls this, which re-runs the whole fill.
     */
    private void getData() {
        final ProgressDialog loading = ProgressDialog.show(AddetailsActivity.this, this.getString(R.string.app_ad_loading_wait), this.getString(R.string.app_ad_loading), false, false);

        String URL = this.getString(R.string.app_server_host) + "ads/" + gv.adDetailsURL;

        RequestQueue requestQueue = gv.getRequestQueue();

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        parseData(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(AddetailsActivity.this, AddetailsActivity.this.getString(R.string.app_error_network), Toast.LENGTH_LONG).show();
                        VolleyLog.d(TAG, error.getMessage());
                        finish();
                    }
                }
        );
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the screen from the response object. Nested values such as adtype or category are read
     * as strings and parsed again with new JSONObject. A missing key or a malformed nested object
     * throws JSONException, which is caught at the end, so every field after the failing one keeps
     * its previous text.
     */
    private void parseData(String response) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        }
        catch (Exception e) {
            // A body that is not JSON is handled as a failed request.
            Toast.makeText(AddetailsActivity.this, getString(R.string.app_error_network), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        try {

            // There are five fixed photo slots, read from photo1 through photo5. A JSON null reads
            // back as the text "null" and is stored as an empty string, so later length checks
            // treat it as no image.
            String[] imgs = new String[5];

            for (int i = 0; i < 5; i++)
            {
                imgs[i] = jsonObject.getString("photo" + String.valueOf(i+1));

                if (imgs[i].equalsIgnoreCase("null")) {
                    imgs[i] = "";
                }
            }

            // Only the first slot feeds the header image; AdimagesActivity shows all of them.
            if (imgs[0].trim().length() > 0)
                get_image(imgs[0]);

            // The image names are stored before the text fields are parsed, so show_images and the
            // gallery see them even if a later key throws.
            gv.setLst_ad_images(imgs);


            JSONObject ex;

            _txtAdTitle.setText(jsonObject.getString("title"));
            _txtAdDescription.setText(jsonObject.getString("description"));
            _txtAdId.setText(jsonObject.getString("id"));

            ex = new JSONObject(jsonObject.getString("adtype"));
            _txtAdType.setText(ex.getString("name_ru"));

            ex = new JSONObject(jsonObject.getString("category"));
            // An empty category, subcategory or country object leaves the old text in place
            // instead of looking up a missing name_ru.
            if (ex.length() > 0)
                _txtAdCategory.setText(ex.getString("name_ru"));

            ex = new JSONObject(jsonObject.getString("subcategory"));
            if (ex.length() > 0)
                _txtAdSubcategory.setText(ex.getString("name_ru"));

            ex = new JSONObject(jsonObject.getString("country"));
            if (ex.length() > 0)
                _txtAdCountry.setText(ex.getString("name_ru"));

            _txtAdCity.setText(jsonObject.getString("city"));
            _txtAdDate.setText(jsonObject.getString("published_date"));

            ex = new JSONObject(jsonObject.getString("webuser"));
            _txtAdUser.setText(ex.getString("fullname"));
            // Phone and email are kept in GlobalClass for contact_user. A blank or null value hides
            // the matching button; for example, a mobile_number of "  " trims to length 0 and removes
            // the call button.
            gv.adUserPhoneNumber = ex.getString("mobile_number");
            if (ex.isNull("mobile_number") || gv.adUserPhoneNumber.trim().length() <= 0)
                _btnAdCall.setVisibility(View.GONE);
            gv.adUserEmail = ex.getString("email");
            if (ex.isNull("email") || gv.adUserEmail.trim().length() <= 0)
                _btnAdEmail.setVisibility(View.GONE);

            // A price of exactly "0.00" shows the app_add_dogovornaya text instead of an amount.
            // Otherwise the amount is followed by the currency's name_ru, so "150.00" with
            // currency name "X" becomes "150.00 X".
            if (!jsonObject.getString("price").equalsIgnoreCase("0.00")) {
                ex = new JSONObject(jsonObject.getString("currency"));
                _txtAdPrice.setText(jsonObject.getString("price") + " " + ex.getString("name_ru"));
            } else {
                _txtAdPrice.setText(getString(R.string.app_add_dogovornaya));
            }

            // The field is cleared first so that a refresh through the update action does not keep
            // the previous load's delivery name when the value is now "null". Orientation, unit
            // and package below follow the same pattern.
            _txtAdDelivery.setText("");
            if (!jsonObject.getString("delivery").equalsIgnoreCase("null")) {
                ex = new JSONObject(jsonObject.getString("delivery"));
                _txtAdDelivery.setText(ex.getString("name_ru"));
            }

            _txtAdOrientation.setText("");
            if (!jsonObject.getString("orientation").equalsIgnoreCase("null")) {
                ex = new JSONObject(jsonObject.getString("orientation"));
                _txtAdOrientation.setText(ex.getString("name_ru"));
            }

            _txtAdUnit.setText("");
            if (!jsonObject.getString("unit").equalsIgnoreCase("null")) {
                ex = new JSONObject(jsonObject.getString("unit"));
                _txtAdUnit.setText(ex.getString("name_ru"));
            }

            _txtAdPackage.setText("");
            if (!jsonObject.getString("package").equalsIgnoreCase("null")) {
                ex = new JSONObject(jsonObject.getString("package"));
                _txtAdPackage.setText(ex.getString("name_ru"));
            }

            _txtAdViews.setText(jsonObject.getString("views"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full-size image URL from app_server_host_list_image plus the file name. The
     * listener shows ic_launcher while loading and the system alert icon on error, and setImageUrl
     * then binds the URL to the NetworkImageView.
     */
    private void get_image(String image)
    {
        String imgsurl = this.getString(R.string.app_server_host_list_image) + image;

        imageLoader = ImageVolleyRequest.getInstance(this).getImageLoader();

        imageLoader.get(imgsurl,
                ImageLoader.getImageListener(_imgAdDetailView,
                        R.mipmap.ic_launcher,
                        android.R.drawable.ic_dialog_alert));

        _imgAdDetailView.setImageUrl(imgsurl, imageLoader);
    }

    /**
     * Initiate a custom toolbar
     */
    private void setupToolBar() {
        // Setup and configure our toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // A layout without tool_bar leaves the default action bar untouched.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        // The up arrow is drawn as a close icon; tapping it reaches onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
        getSupportActionBar().setTitle(this.getString(R.string.app_ad_view_info));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu into the toolbar
        getMenuInflater().inflate(R.menu.activity_ad_details_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Process to your menu click event here
        switch (item.getItemId()) {
            case R.id.action_open:
                // The web address is the API host with "android/" removed, plus "ads/" and the
                // detail path, so a host ending in "/android/" becomes the site root. ad_share
                // builds the same string.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.app_server_host).replace("android/", "") + "ads/" + gv.adDetailsURL));
                startActivity(intent);
                break;
            case R.id.action_share:

                ad_share();

                break;
            case R.id.action_update:

                // Fetches and parses the ad again, replacing the shown values.
                getData();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the ad's web address as plain text through the system chooser; both the share button
     * and the share menu item call this.
     */
    public void ad_share()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_server_host).replace("android/", "") + "ads/" + gv.adDetailsURL);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_ad_share)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen instead of going to a parent activity.
        finish();
        return false;
    }
}
