/*
 * Lets a logged-in user view and change their profile. On creation it opens the local database,
 * fills the country spinner from it, and posts a profile request with the stored credentials. The
 * reply fills the text fields and selects the country, region and district, loading each dependent
 * list in turn. Spinner selections keep the chosen ids in shared fields, which the save request
 * reads when it is sent. Saving validates the form and posts the edited values; a positive reply
 * returns the login to the caller with RESULT_OK and closes the screen, and most failures appear
 * in a snackbar.
 */
package etrade.agroinform.tj.etrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import dbhelper.ExternalDbOpenHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnItemSelectedListener serves all three spinners, told apart by view id. The
 * OnItemClickListener method is empty.
 */
public class AccountEditActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "AccauntEditActivity";

    /**
     * The application object supplies the user name, stored password hash, user id and the shared
     * Volley queue.
     */
    GlobalClass gv;
    Spinner _inputCountry;
    Spinner _inputRegion;
    Spinner _inputDistrict;
    EditText _inputName;
    EditText _inputLogin;
    EditText _inputPassword;
    EditText _inputPasswordNew;
    EditText _inputPasswordNewConfirm;
    EditText _inputEmail;
    EditText _inputPhoneNumber;
    EditText _inputCity;
    Button _signupButton;
    LinearLayout _snackView;

    ExternalDbOpenHelper dbOpenHelper;
    private final String DB_NAME = "base_trade";
    private static SQLiteDatabase database;
    /**
     * These ids are static, so they are shared by every instance of this activity. They hold the
     * last values resolved from spinner selections.
     */
    private static String country_id, region_id, district_id;
    /**
     * country_name and region_name remember the last names whose child lists were loaded.
     * onItemSelected uses them to skip reloading when a spinner reports the same value again.
     */
    private String country_name = "";
    private String region_name = "";
    private String district_name = "";

    /**
     * Order matters here. Fields must be injected before listeners are set, and gv must be
     * assigned before profile_user, whose request parameters read it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit);
        ButterKnife.inject(this);
        gv = ((GlobalClass) getApplicationContext());
        setupToolBar();

        dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        database = dbOpenHelper.openDataBase();

        // Listeners are attached before the adapters. When the country spinner reports its first
        // selection, onItemSelected then loads that country's regions.
        _inputCountry.setOnItemSelectedListener(this);
        _inputRegion.setOnItemSelectedListener(this);
        _inputDistrict.setOnItemSelectedListener(this);
        loadCountries();

        profile_user();

        // Clicking runs edit_user, which sends nothing unless validate passes.
        _signupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edit_user();
            }
        });
    }

    /**
     * Returns quietly if the layout has no tool_bar. The up indicator is replaced by a close icon,
     * which is handled in onSupportNavigateUp.
     */
    private void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
        toolbar.setTitle(getString(R.string.app_account_profile));
    }

    /**
     * The region adapter is cleared so no region list shows until a country is selected.
     */
    private void loadCountries() {
        List<String> cList = dbOpenHelper.getAllCountries();
        ArrayAdapter<String> dataAdapterC = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cList);
        dataAdapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _inputCountry.setAdapter(dataAdapterC);
        _inputRegion.setAdapter(null);
    }

    /**
     * Resolves the country id by name, shows that country's regions and empties the district
     * spinner until a region is chosen. Recording the name first lets later selection callbacks
     * for the same country be skipped.
     */
    private void loadRegions(String country_name) {
        this.country_name = country_name;
        country_id = dbOpenHelper.getCountryId(country_name);
        List<String> rList = dbOpenHelper.getAllRegions(country_id);
        ArrayAdapter<String> dataAdapterR = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rList);
        dataAdapterR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _inputRegion.setAdapter(dataAdapterR);
        _inputDistrict.setAdapter(null);
    }

    /**
     * The district query uses country_id from the last loadRegions call, so it must run after a
     * country has been loaded.
     */
    private void loadDistricts(String region_name) {
        this.region_name = region_name;
        region_id = dbOpenHelper.getRegionId(region_name);
        List<String> dList = dbOpenHelper.getAllDistricts(country_id, region_id);
        ArrayAdapter<String> dataAdapterD = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dList);
        dataAdapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _inputDistrict.setAdapter(dataAdapterD);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner items are display names. Selections are compared and resolved by name, not by
        // position or id.
        String val = parent.getItemAtPosition(position).toString();
        switch (parent.getId()) {
            case R.id.input_country:
                // Example: parseResponse_profile loads country X directly. When the spinner later
                // reports X, it equals country_name, so regions are not reloaded and the region
                // already selected is kept.
                if (!val.equals(country_name)) loadRegions(val);
                break;
            case R.id.input_region:
                if (!val.equals(region_name)) loadDistricts(val);
                break;
            case R.id.input_district:
                // District ids are looked up with the current country and region ids as well as
                // the name.
                district_id = dbOpenHelper.getDistrictId(country_id, region_id, val);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Posts the credentials and user id to get_profile and passes the reply to
     * parseResponse_profile. The progress dialog is dismissed in both the success and the error
     * callback.
     */
    public void profile_user() {
        Log.d(TAG, "Account Profile User");

        String url = getString(R.string.app_server_host) + "get_profile";

        final ProgressDialog pDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        pDialog.setMessage(getString(R.string.app_registering));
        pDialog.show();
        // Getting instance of the RequestQueue
        RequestQueue requestQueue = gv.getRequestQueue();

        // Using instance of the RequestQueue, adding StringRequest object to queue
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        pDialog.dismiss();
                        parseResponse_profile(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, error.getMessage());
                        pDialog.dismiss();
                        // If the error has no message, for example a null one, the snackbar shows
                        // app_error_network instead.
                        onRegisterFailed(error.getMessage() != null ? error.getMessage() : getString(R.string.app_error_network));
                    }
                }
        ) {
            // Volley calls this when it builds the request body, so the gv values are read then
            // and not when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", gv.getUserName());
                params.put("Password", gv.getPassword());
                params.put("Id", gv.getUserID());

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * If validate fails, nothing is sent and its field errors stay visible on the inputs.
     */
    public void edit_user() {
        Log.d(TAG, "Account Edit User");

        if (!validate()) {
            return;
        }

        String url = getString(R.string.app_server_host) + "update_profile";

        final ProgressDialog pDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        pDialog.setMessage(getString(R.string.app_registering));
        pDialog.show();
        // Getting instance of the RequestQueue
        RequestQueue requestQueue = gv.getRequestQueue();

        // Using instance of the RequestQueue, adding StringRequest object to queue
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        pDialog.dismiss();
                        parseResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, error.getMessage());
                        pDialog.dismiss();
                        onRegisterFailed(error.getMessage() != null ? error.getMessage() : getString(R.string.app_error_network));
                    }
                }
        ) {
            // Values are read from the fields when Volley builds the body. Password is the stored
            // value from gv, while NewPassword comes from the form.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", gv.getUserName());
                params.put("Password", gv.getPassword());
                params.put("Id", gv.getUserID());
                params.put("FullName", _inputName.getText().toString());
                params.put("Email", _inputEmail.getText().toString());
                params.put("MobileNumber", _inputPhoneNumber.getText().toString());
                // country_id is whatever the last loadRegions resolved.
                params.put("CountryID", country_id);

                // No region/district selected: send "0"
                if(_inputRegion.getSelectedItem() == null)
                    region_id = "0";
                // Overwriting region_id with "0" also changes the shared static field, not just
                // this request.
                params.put("OblastID", region_id);

                if(_inputDistrict.getSelectedItem() == null)
                    district_id = "0";
                // A district that is selected sends the id stored by onItemSelected. An empty
                // district spinner sends "0", and that value persists in the field as well.
                params.put("RayonID", district_id);

                params.put("City", _inputCity.getText().toString());
                params.put("NewPassword", _inputPasswordNew.getText().toString());

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * There are three outcomes. Unparsable text gives the generic invalid message. A Has_result of
     * "true", in any letter case, gives success. Anything else shows the server's message, or the
     * generic text when it is empty. A missing key throws, which is caught and also gives the
     * generic text. Example: {"Has_result":false,"message":""} shows app_reg_invalid.
     */
    public void parseResponse(String result) {

        // jobj stays null after a parse failure, so the block below is skipped and only one
        // message is shown.
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            onRegisterFailed(getString(R.string.app_reg_invalid));
        }
        if (jobj != null) {
            try {
                if (jobj.get("Has_result").toString().equalsIgnoreCase("true")) {
                    onRegisterSuccess();
                } else {
                    if (jobj.get("message").toString().length() > 0) {
                        onRegisterFailed(jobj.get("message").toString());
                    } else {
                        onRegisterFailed(getString(R.string.app_reg_invalid));
                    }
                }
            } catch (Exception ex) {
                Log.d(TAG, String.valueOf(ex.getMessage()));
                onRegisterFailed(getString(R.string.app_reg_invalid));
            }
        }

    }

    /**
     * Fills the form from the get_profile reply. On a negative result it shows the server message
     * the same way parseResponse does.
     */
    public void parseResponse_profile(String result) {

        JSONObject jobj = null;
        try {
            jobj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            onRegisterFailed(getString(R.string.app_reg_invalid));
        }
        if (jobj != null) {
            try {
                if (jobj.get("Has_result").toString().equalsIgnoreCase("true")) {
                    // User is parsed again from its string form, which works whether it arrives as
                    // a nested object or as JSON text.
                    JSONObject jobjUser = new JSONObject(jobj.get("User").toString());
                    _inputName.setText(jobjUser.get("fullname").toString());
                    _inputLogin.setText(gv.getUserName());
                    _inputEmail.setText(jobjUser.get("email").toString());
                    _inputPhoneNumber.setText(jobjUser.get("mobile_number").toString());
                    _inputCity.setText(jobjUser.get("city").toString());
                    // An empty country skips all location selection. A region is only considered
                    // when a country is present, and a district only when a region is present.
                    if (jobjUser.get("country").toString().length() > 0) {
                        JSONObject jobjCountry = new JSONObject(jobjUser.get("country").toString());
                        ArrayAdapter<String> adapter = (ArrayAdapter<String>) _inputCountry.getAdapter();
                        // The spinner position is found by matching the name_ru value against the
                        // spinner's item strings.
                        int pos = adapter.getPosition(jobjCountry.get("name_ru").toString());
                        _inputCountry.setSelection(pos);
                        // loadRegions is called directly instead of waiting for the spinner
                        // callback. This ensures the region adapter exists before the region
                        // position is looked up, and it records country_name so the later callback
                        // skips the reload.
                        loadRegions(jobjCountry.get("name_ru").toString());
                        if (jobjUser.get("oblast").toString().length() > 0) {
                            JSONObject jobjRegion = new JSONObject(jobjUser.get("oblast").toString());
                            adapter = (ArrayAdapter<String>) _inputRegion.getAdapter();
                            pos = adapter.getPosition(jobjRegion.get("name_ru").toString());
                            _inputRegion.setSelection(pos);
                            // The district list is loaded directly for the same reason, before its
                            // adapter is searched.
                            loadDistricts(jobjRegion.get("name_ru").toString());
                            if (jobjUser.get("rayon").toString().length() > 0) {
                                JSONObject jobjDistrict = new JSONObject(jobjUser.get("rayon").toString());
                                adapter = (ArrayAdapter<String>) _inputDistrict.getAdapter();
                                pos = adapter.getPosition(jobjDistrict.get("name_ru").toString());
                                _inputDistrict.setSelection(pos);
                            }
                        }
                    }
                } else {
                    if (jobj.get("message").toString().length() > 0) {
                        onRegisterFailed(jobj.get("message").toString());
                    } else {
                        onRegisterFailed(getString(R.string.app_reg_invalid));
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.d(TAG, String.valueOf(ex.getMessage()));
            }
        }

    }

    /**
     * Returns the login text to the caller, which parseResponse_profile filled from
     * gv.getUserName().
     */
    public void onRegisterSuccess() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("login", _inputLogin.getText().toString());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void onRegisterFailed(String str) {
        Snackbar.make(_snackView, str, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Every check runs without stopping at the first failure, so all invalid fields show their
     * errors together. The result is false if any check failed. A new password is required: an
     * empty one fails both password checks. Example: new "abc" with confirm "abd" sets errors on
     * both fields.
     */
    public boolean validate() {
        boolean valid = true;

        if (_inputPasswordNew.getText().toString().isEmpty() == false && _inputPasswordNew.getText().toString().equals(_inputPasswordNewConfirm.getText().toString())) {
            _inputPasswordNew.setError(null);
        } else {
            _inputPasswordNew.setError(getString(R.string.app_account_edit_password_new_wrong));
            valid = false;
        }

        if (_inputPasswordNewConfirm.getText().toString().isEmpty() == false && _inputPasswordNewConfirm.getText().toString().equals(_inputPasswordNew.getText().toString())) {
            _inputPasswordNewConfirm.setError(null);
        } else {
            _inputPasswordNewConfirm.setError(getString(R.string.app_account_edit_password_new_wrong));
            valid = false;
        }

        if (_inputName.getText().toString().isEmpty()) {
            _inputName.setError(getString(R.string.app_enter_valid_name));
            valid = false;
        } else {
            _inputName.setError(null);
        }

        if (_inputLogin.getText().toString().isEmpty()) {
            _inputLogin.setError(getString(R.string.app_enter_valid_login));
            valid = false;
        } else {
            _inputLogin.setError(null);
        }

        // The current password must match the stored MD5 hash
        if (_inputPassword.getText().toString().isEmpty() == false && md5(_inputPassword.getText().toString()).equalsIgnoreCase(gv.getPassword())) {
            _inputPassword.setError(null);
        } else {
            _inputPassword.setError(getString(R.string.app_password_incorrect));
            valid = false;
        }

        // Email is optional. An empty field skips the pattern check and leaves the field's error
        // state unchanged.
        if (_inputEmail.getText().toString().length() > 0) {
            if (!Patterns.EMAIL_ADDRESS.matcher(_inputEmail.getText().toString()).matches()) {
                _inputEmail.setError(getString(R.string.app_enter_valid_email));
                valid = false;
            } else {
                _inputEmail.setError(null);
            }
        }

        if (_inputPhoneNumber.getText().toString().isEmpty()) {
            _inputPhoneNumber.setError(getString(R.string.app_enter_valid_phone_number));
            valid = false;
        } else {
            _inputPhoneNumber.setError(null);
        }

        if (_inputCity.getText().toString().isEmpty()) {
            _inputCity.setError(getString(R.string.app_enter_valid_city));
            valid = false;
        } else {
            _inputCity.setError(null);
        }
        return valid;
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, 32 in all. getBytes uses the
     * platform's default charset. Returns an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into its unsigned value before
                // conversion. Example: byte -1 becomes 255, which gives "ff" rather than
                // "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                // Pads single-digit values. Example: byte 0x0a gives "a", which becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The close icon finishes the activity without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
