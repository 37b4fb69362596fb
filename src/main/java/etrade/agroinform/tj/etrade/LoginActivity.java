/*
 * Provides the login screen. It fills in the saved login and password from activity-private
 * preferences, checks that both fields are filled, and POSTs UserName and Password to the server's
 * "auth" path through the shared Volley queue. A JSON reply with Has_result and IsAuthenticated
 * both true stores the user in GlobalClass, saves or clears the remembered credentials, and
 * finishes with RESULT_OK plus a "login" extra. Every failure path shows a Snackbar and enables
 * the login button again, which login() disables at the start. The static user_login and
 * user_password carry values from login() to getParams and parseResponse.
 */
package etrade.agroinform.tj.etrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText _loginText;
    EditText _passwordText;
    Button _loginButton;
    TextView _signupLink;
    LinearLayout _snackView;
    CheckBox _rememberChk;

    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;
    SharedPreferences keys;
    SharedPreferences.Editor keys_editor;
    /**
     * These are static, so they outlive this activity instance and are read when Volley builds the
     * request body.
     */
    public static String user_login;
    public static String user_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        setupToolBar();

        // Must run after inject because it writes to the fields; it also sets keys, which login
        // and onLoginSuccess use.
        read_preferences();

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        _signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the Signup activity
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);
                // Finishing here removes the login screen, so the Signup screen takes its place
                // rather than sitting on top of it.
                finish();
            }
        });
    }
    void read_preferences ()
    {
        // getPreferences returns a file private to this activity, so only this screen reads these
        // keys.
        keys = getPreferences(MODE_PRIVATE);
        _loginText.setText(keys.getString("login",""));
        _passwordText.setText(keys.getString("password", ""));
        // The box is ticked only when both values are non-empty, which matches what onLoginSuccess
        // writes.
        if(keys.getString("login","").length()>0 && keys.getString("password","").length()>0)
            _rememberChk.setChecked(true);
    }

    private void setupToolBar() {
        Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        if (tool_bar == null)
            return;
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
    }

    public void login() {
        Log.d(TAG, "Login");

        // Prevents repeated submits; onLoginFailed is the only place that enables the button
        // again, and on success the activity finishes.
        _loginButton.setEnabled(false);

        if (!validate()) {
            onLoginFailed(getString(R.string.app_fill_fields));
            return;
        }

        user_login = _loginText.getText().toString();
        String password = _passwordText.getText().toString();
        // A remembered password is kept as its MD5 hash and sent as it is
        user_password = password.equals(keys.getString("password", "")) ? password : LoginActivity.md5(password);

        String url = getString(R.string.app_server_host) + "auth";
        final ProgressDialog pDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
        pDialog.setMessage(getString(R.string.app_authenticating));
        pDialog.show();

        // Uses the application-wide queue from GlobalClass rather than creating a new one.
        final RequestQueue requestQueue = ((GlobalClass) getApplicationContext()).getRequestQueue();

        StringRequest stringRequest = new  StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing because both outcomes of
                        // parseResponse leave the screen interactive or closed.
                        pDialog.dismiss();
                        Log.d(TAG, response);
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d(TAG, error.getMessage());
                onLoginFailed(getString(R.string.app_error_network));
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Called when Volley builds the body, so it sends whatever the static fields hold
                // at that moment.
                params.put("UserName", user_login);
                params.put("Password", user_password);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }
    public  void  parseResponse (String response)
    {
        JSONObject obj = null;
        try {
           // If parsing fails, obj stays null, so the failure is reported here and the block below
           // is skipped.
           obj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onLoginFailed(getString(R.string.app_error_network));
        }

        if(obj!=null) {
            try {
                // Comparing toString() case-insensitively accepts both a JSON true and a string
                // "True"; a missing key throws, and the catch below reports it as a network error.
                if (obj.get("Has_result").toString().equalsIgnoreCase("true") && obj.get("IsAuthenticated").toString().equalsIgnoreCase("true")) {


                    //set global variable
                    final GlobalClass globalVariable = (GlobalClass)getApplicationContext();
                    globalVariable.setUser(user_login);
                    globalVariable.setPassword(user_password);
                    globalVariable.setFullName(obj.get("FullName").toString());
                    globalVariable.setUserID(obj.get("UserID").toString());
                    onLoginSuccess();
                } else {
                    onLoginFailed(getString(R.string.app_auth_invalid));
                }
            }
            catch (Exception ex)
            {
                Log.d(TAG, String.valueOf(ex.getMessage()));
                onLoginFailed(getString(R.string.app_error_network));
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
    }


    public void onLoginSuccess() {

        keys_editor = keys.edit();
        if(_rememberChk.isChecked()) {
            keys_editor.putString("login", _loginText.getText().toString());
            // Stores the value that was sent, usually the hash, so on the next launch the
            // pre-filled field matches and the login() check sends it unchanged.
            keys_editor.putString("password", user_password);
        }
        else {
            keys_editor.putString("login", "");
            keys_editor.putString("password", "");
        }
        try {
            // commit writes synchronously before the screen closes.
            keys_editor.commit();
        }
        catch (Exception ex)
        {
            Log.d(TAG, ex.getMessage().toString());
        }

        // The caller receives the login name in the "login" extra together with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("login", user_login);
        setResult(RESULT_OK, intent);
        this.finish();

    }

    public void onLoginFailed(String msg_showed) {
        Snackbar
                .make(_snackView, msg_showed, Snackbar.LENGTH_LONG)
                .show();
        _loginButton.setEnabled(true);
    }

    /**
     * Both checks run even if the first one fails, so both fields can show an error at the same
     * time.
     */
    public boolean validate() {
        boolean valid = true;

        String login = _loginText.getText().toString();
        String password = _passwordText.getText().toString();

        if (login.isEmpty()) {
            _loginText.setError(getString(R.string.app_enter_valid_login));
            valid = false;
        } else {
            _loginText.setError(null);
        }

        if (password.isEmpty()) {
            _passwordText.setError(getString(R.string.app_enter_valid_password));
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }
    /**
     * Returns the 16-byte MD5 digest of the text's default-charset bytes as 32 lowercase hex
     * characters, or "" if the algorithm is unavailable.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and the loop pads a
                // single digit, so byte 0x0A becomes "0a".
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity is the whole up action, so the method reports it as not handled
        // after finishing.
        finish();
        return false;
    }
}
