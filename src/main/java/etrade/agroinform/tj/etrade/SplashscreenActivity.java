/*
 * Checks the locally stored reference lists against the server before the main screen opens. When
 * the database helper reports a versions value of 1, the activity reads list names and versions
 * from the shared application object and requests the server's version array. The first list whose
 * version differs is downloaded, split into parallel column arrays and stored, and a successful
 * store restarts the check. Requests run one at a time through the callbacks. Network errors and
 * parse or storage exceptions end the chain in onSplashExit, which opens MainActivity and closes
 * this screen.
 */
package etrade.agroinform.tj.etrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import dbhelper.ExternalDbOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashscreenActivity extends AppCompatActivity {
    /**
     * Database name passed to ExternalDbOpenHelper in onCreate.
     */
    final String DB_NAME = "base_trade";
    private static final String TAG = "SplashScreen";
    @InjectView(R.id.loading_splash)
    ProgressBar prg;
    ExternalDbOpenHelper dbOpenHelper;
    GlobalClass gv;
    /**
     * Parallel arrays from GlobalClass: entry i names a list and holds its local version, matched
     * against entry i of the server's version array.
     */
    private String lst_names[];
    private String lst_versions[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run before prg is used; it fills the field through the generated injector.
        ButterKnife.inject(this);
        dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        get_lists();
    }

    private void get_lists() {

        // The server check runs only when the helper returns 1; for any other value no request is
        // sent and the screen stays as it is.
        if (dbOpenHelper.getVersions() == 1) {
            // The cast requires GlobalClass to be the app's Application class, otherwise it throws
            // ClassCastException.
            gv = ((GlobalClass) getApplicationContext());
            lst_names = gv.getLst_names();
            lst_versions = gv.getLst_versions();
            get_list_from_server();
        }
    }

    /**
     * Relies on gv having been set by get_lists, since the request queue comes from it.
     */
    public void get_list_from_server() {
        String url = getString(R.string.app_server_host_list);
        // Instantiate the RequestQueue.
        RequestQueue queue = gv.getRequestQueue();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        // A body that is not a JSON array is printed, and MainActivity opens with
                        // the lists stored locally.
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                // A failed request skips the sync and goes straight to the main screen.
                onSplashExit();
            }
        });
        queue.add(stringRequest);
    }

    public void parseResponse(String response) {
        JSONArray json_arr = null;
        try {
            json_arr = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onSplashExit();
        }

        if (json_arr != null) {


            try {
                Boolean is_up_to_date = true;
                // Download the first list whose local version differs from the server's
                for (int i = gv.getFor_from(); i < json_arr.length(); i++) {
                    JSONObject obj = json_arr.getJSONObject(i);

                    // Versions compare as text, ignoring case. Example: with getFor_from() 0,
                    // local versions {"3","5"} and server versions "3","6", index 0 matches and
                    // index 1 differs, so lst_names[1] is fetched with version "6" and for_from 2.
                    // A server array longer than lst_versions throws
                    // ArrayIndexOutOfBoundsException, which the catch below turns into an exit.
                    if (!lst_versions[i].equalsIgnoreCase(obj.get("version").toString())) {

                        get_set_list(lst_names[i], obj.get("version").toString(), i + 1);
                        is_up_to_date = false;
                        // Leaving the loop keeps a single download in flight; the next outdated
                        // list is found after the store, through get_lists.
                        break;
                    }
                }
                // True only when every index in the range matched, including when the range is
                // empty.
                if (is_up_to_date) {
                    onSplashExit();
                }
            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                onSplashExit();
            }
        }
    }

    /**
     * for_from is the index after the list being downloaded; this method only forwards it to the
     * helper.
     */
    private void get_set_list(final String list_name, final String version, final int for_from) {
        String url = getString(R.string.app_server_host_list) + "/" + list_name;
        // Instantiate the RequestQueue.
        RequestQueue queue = gv.getRequestQueue();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        set_list(response, list_name, version, for_from);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, error.getMessage());
                onSplashExit();
            }
        });
        queue.add(stringRequest);

    }

    private void set_list(String response, final String list_name, final String version, final int for_from) {
        JSONArray json_arr = null;
        try {
            json_arr = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onSplashExit();
        }

        if (json_arr != null) {


            try {
                // One slot per row in each column; the id columns that a list does not carry stay
                // null.
                String id[] = new String[json_arr.length()];
                String name_en[] = new String[json_arr.length()];
                String name_ru[] = new String[json_arr.length()];
                String name_tj[] = new String[json_arr.length()];
                String country_id[] = new String[json_arr.length()];
                String oblast_id[] = new String[json_arr.length()];
                String category_id[] = new String[json_arr.length()];

                for (int i = 0; i < json_arr.length(); i++) {

                    JSONObject j_obj = json_arr.getJSONObject(i);
                    id[i] = j_obj.get("id").toString();
                    name_en[i] = j_obj.get("name_en").toString();
                    name_ru[i] = j_obj.get("name_ru").toString();
                    name_tj[i] = j_obj.get("name_tj").toString();
                    // List names are compared ignoring case: oblast rows add country_id, rayon
                    // rows add country_id and oblast_id, and subcategory rows add category_id.
                    if (list_name.equalsIgnoreCase("oblast") ||
                            list_name.equalsIgnoreCase("rayon")) {
                        country_id[i] = j_obj.get("country_id").toString();
                        if (list_name.equalsIgnoreCase("rayon")) {
                            oblast_id[i] = j_obj.get("oblast_id").toString();
                        }
                    } else if (list_name.equalsIgnoreCase("subcategory")) {
                        category_id[i] = j_obj.get("category_id").toString();
                    }


                }
                // A result of 1 calls get_lists again, which re-reads names and versions and
                // re-requests the version array to find the next outdated list. Any other result
                // makes no further call.
                int rs = dbOpenHelper.set_list(id, name_en, name_ru, name_tj,
                        country_id, oblast_id, category_id, list_name, version, for_from);
                if (rs == 1) {
                    get_lists();
                }
            } catch (Exception e) {
                // A row without an expected field, or a failed store, ends the sync: MainActivity
                // opens with the lists stored so far.
                Log.d(TAG, String.valueOf(e.getMessage()));
                onSplashExit();
            }
        }
    }

    /**
     * Each error path and the up-to-date path end here. The four filters are sent as empty
     * strings.
     */
    public void onSplashExit(){
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.putExtra("country", "");
        mainIntent.putExtra("category", "");
        mainIntent.putExtra("subcategory", "");
        mainIntent.putExtra("text", "");
        startActivity(mainIntent);
        // Removes the splash screen from the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }

}
