/*
 * Registration screen: cascading country, region and district spinners filled from the local
 * database, a form that is validated and then sent as a POST to the server's "registration" path
 * through the application's Volley queue. Selecting a country stores country_id and reloads
 * regions. Selecting a region stores region_id and reloads districts. Selecting a district
 * resolves district_id from all three. The JSON reply is parsed. On success the entered login is
 * returned as the activity result and the screen closes; every failure path shows a snackbar.
 */
package etrade.agroinform.tj.etrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import dbhelper.ExternalDbOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener only to satisfy the interface; the spinners are registered just
 * for item selection.
 */
public class SignupActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private final String DB_NAME = "base_trade";
    private static final String TAG = "SignupActivity";

    @InjectView(R.id.link_login) TextView _loginLink;

    @InjectView(R.id.input_country) Spinner _inputCountry;
    @InjectView(R.id.input_region) Spinner _inputRegion;
    @InjectView(R.id.input_district) Spinner _inputDistrict;
    @InjectView(R.id.input_name) EditText _inputName;
    @InjectView(R.id.input_login) EditText _inputLogin;
    @InjectView(R.id.input_password) EditText _inputPassword;
    @InjectView(R.id.input_email) EditText _inputEmail;
    @InjectView(R.id.input_phone_number) EditText _inputPhoneNumber;
    @InjectView(R.id.input_city) EditText _inputCity;

    @InjectView(R.id.btn_signup) Button _signupButton;

    @InjectView(R.id.snack_view_register) LinearLayout _snackView;

    /**
     * The ids are static, so they are shared by every instance and keep their values after finish
     * until the cascade overwrites them. district_id is set only when the district spinner reports
     * a selection.
     */
    private static String country_id;
    private static String region_id;
    private static String district_id;
    ExternalDbOpenHelper dbOpenHelper;

    private static SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_collapsing_toolbar);
        ButterKnife.inject(this);
        dbOpenHelper = new ExternalDbOpenHelper(this,DB_NAME);   //подключение базы
        database=dbOpenHelper.openDataBase();
        // Listeners are registered before any adapter is set, so the initial selection of each
        // filled spinner runs the cascade down to districts.
        _inputCountry.setOnItemSelectedListener(this);
        _inputRegion.setOnItemSelectedListener(this);
        _inputDistrict.setOnItemSelectedListener(this);
        // The country list has no blank entry, so its first country is selected and regions load
        // without user action.
        loadCountries();

        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_user();
            }
        });
        
        _loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish the registration screen and return to the Login activity
                Intent intent = new Intent(SignupActivity.this,  LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) { }

    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        String selected = parent.getItemAtPosition(position).toString();
        int id_spinner = parent.getId();

        switch (id_spinner) {
            case R.id.input_country:
                // Loading regions sets a new adapter, whose initial selection in turn triggers the
                // region branch and loads districts.
                loadRegions(selected);

                break;
            case R.id.input_region:
                loadDistricts(selected);
                break;
            case R.id.input_district:
                // Relies on country_id and region_id from the earlier steps; the blank first
                // district entry is looked up like any other label.
                district_id = dbOpenHelper.getDistrictId(country_id, region_id, selected);
                break;
        }
    }
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void loadCountries() {
        List<String> lables = dbOpenHelper.getAllCountries();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        _inputCountry.setAdapter(dataAdapter);
    }

    /**
     * Stores country_id before fetching regions, so the district step and the request parameters
     * use the country just chosen.
     */
    private void loadRegions(String country_name) {
        country_id = dbOpenHelper.getCountryId(country_name);
        List<String> lables = dbOpenHelper.getAllRegions(country_id);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        _inputRegion.setAdapter(dataAdapter);
    }

    private void loadDistricts(String region_name) {
        region_id = dbOpenHelper.getRegionId(region_name);
        List<String> lables = new ArrayList<String>();
        // A blank first entry makes the district optional; the country and region lists have none.
        lables.add("");
        lables.addAll(dbOpenHelper.getAllDistricts(country_id,region_id));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        _inputDistrict.setAdapter(dataAdapter);
    }

    /**
     * Stops at validate, which has already marked the bad fields. Otherwise it builds the URL from
     * app_server_host plus "registration", shows a progress dialog and queues the POST; the
     * outcome arrives in one of the two listeners.
     */
    public void register_user() {
        Log.d(TAG, "Register User");
        if (!validate()) {
            return;
        }
        String _URL = getString(R.string.app_server_host) + "registration";
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        pDialog.setMessage(getString(R.string.app_registering));
        pDialog.show();

        // The application's one queue serves every submission.
        RequestQueue queue = ((GlobalClass) getApplicationContext()).getRequestQueue();

        StringRequest postRequest = new StringRequest(Request.Method.POST, _URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        // Both listeners dismiss the dialog before handling the result so it never
                        // stays on screen.
                        pDialog.dismiss();
                        parseResponse(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, error.getMessage());
                        pDialog.dismiss();
                        // Volley errors can carry no message, so app_error_network is shown in
                        // that case.
                        onRegisterFailed(error.getMessage() != null ? error.getMessage() : getString(R.string.app_error_network));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("FullName", _inputName.getText().toString());
                params.put("Email", _inputEmail.getText().toString());
                params.put("Login", _inputLogin.getText().toString());
                params.put("Password", _inputPassword.getText().toString());
                params.put("MobileNumber", _inputPhoneNumber.getText().toString());
                params.put("CountryID", country_id);
                // An empty region list leaves nothing selected, so region_id is forced to "0".
                // Because the field is static, that value persists.
                if(_inputRegion.getSelectedItem() == null) {
                    region_id = "0";
                }
                params.put("OblastID", region_id);
                params.put("RayonID", district_id);
                params.put("City", _inputCity.getText().toString());

                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Expects a JSON object with Has_result and message; an unparsable body or a missing key shows
     * app_reg_invalid.
     */
    public void parseResponse(String response) {
        // obj stays null when the body is not JSON, so the second block is skipped and the failure
        // is shown once.
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onRegisterFailed(getString(R.string.app_reg_invalid));
        }
        if (obj != null) {
            try {
                // Compared as text ignoring case, so a JSON boolean true and the string "True"
                // both count as success.
                if (obj.get("Has_result").toString().equalsIgnoreCase("true")) {
                    onRegisterSuccess();
                } else {
                    // A missing key throws JSONException, which the catch below logs and shows.
                    if (obj.get("message").toString().length() > 0) {
                        // The server's non-empty message is shown as it is.
                        onRegisterFailed(obj.get("message").toString());
                    } else {
                        onRegisterFailed(getString(R.string.app_reg_invalid));
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                onRegisterFailed(getString(R.string.app_reg_invalid));
            }
        }
    }
    /**
     * Returns RESULT_OK with the entered login under the "login" extra and closes the screen.
     */
    public void onRegisterSuccess() {
        Intent intent = new Intent();
        intent.putExtra("login", _inputLogin.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onRegisterFailed(String message) {
        Snackbar.make(_snackView, message, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Every field is checked without stopping at the first failure, so all invalid fields show
     * their errors together. The login must be 4 to 10 characters: "abc" and an 11-character login
     * fail, while "abcd" passes.
     */
    public boolean validate() {
        boolean valid = true;

        if (_inputName.getText().toString().isEmpty()) {
            _inputName.setError(getString(R.string.app_enter_valid_name));
            valid = false;
        } else {
            _inputName.setError(null);
        }

        if (_inputLogin.getText().toString().isEmpty() || _inputLogin.getText().toString().length() < 4 || _inputLogin.getText().toString().length() > 10) {
            _inputLogin.setError(getString(R.string.app_enter_valid_login));
            valid = false;
        } else {
            _inputLogin.setError(null);
        }

        if (_inputPassword.getText().toString().isEmpty()) {
            _inputPassword.setError(getString(R.string.app_enter_valid_password));
            valid = false;
        } else {
            _inputPassword.setError(null);
        }

        // Email is optional; it is matched against Patterns.EMAIL_ADDRESS only when something was
        // typed.
        if (_inputEmail.getText().toString().length() > 0) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(_inputEmail.getText().toString()).matches()) {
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
     * Up closes the screen without setting a result.
     */
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
