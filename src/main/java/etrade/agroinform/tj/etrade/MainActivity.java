/*
 * Shows a paged list of ads fetched from the server with the country, category, subcategory and
 * text filters from the starting Intent, and offers drawer and toolbar actions for adding ads,
 * signing up, signing in, searching and signing out. getData adds a null placeholder row and
 * requests the page URL held in GlobalClass; parseData removes the placeholder, appends the parsed
 * Ads and stores the next page URL, which scrolling to the bottom or swiping to refresh uses.
 * isLoading keeps one page request in flight at a time. onActivityResult and menu_quit swap drawer
 * and toolbar items to match the sign-in state kept in GlobalClass.
 */
package etrade.agroinform.tj.etrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Список всех объявлений
public class MainActivity extends AppCompatActivity {

    /**
     * Read by the scroll listener to get the item count and last visible position that decide when
     * the next page is loaded.
     */
    public LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    //Список Объявлений
    private List<Ads> listAds;

    /**
     * Current search filters, taken from the starting Intent or a search result; all four are sent
     * with every page request and handed back to SearchActivity when a page comes back empty.
     */
    private String search_country;
    private String search_category;
    private String search_subcategory;
    private String search_text;

    //Для определение загрузки еще страниц (scroll down)
    private boolean isLoading = false;

    //ActivityResults
    private final static int REQUEST_SEARCH = 0;
    private final static int REQUEST_USER_SIGNIN = 1;
    private final static int REQUEST_ADD_ANOUNCEMENT = 2;
    private final static int REQUEST_USER_SIGNUP = 3;
    private final static int REQUEST_USER_EDIT_PROFILE = 4;

    //FIREBASE
    private FirebaseAnalytics mFirebaseAnalytics;

    //Google Analytics
    private Tracker mTracker;
    private static final String TAG = "MainActivity";

    /**
     * Bound by ButterKnife.inject in onCreate; these fields are null until then.
     */
    @InjectView(R.id.snack_view_main) LinearLayout _snackView;
    @InjectView(R.id.swipeRefresh) SwipeRefreshLayout _refreshSwipe;
    @InjectView(R.id.recyclerView) RecyclerView recyclerView;

    //Toolbar
    Toolbar toolbar;

    //Global Class GV
    GlobalClass gv;

    //Toolbar Menu Item
    Menu toolbar_menu;

    //DRAWERS
    BaseDrawerItem user_reg, user_auth, user_ad_search;
    /**
     * user_quit and user_edit_profile are built with the other items but left out of the initial
     * drawer list; onActivityResult inserts both after a sign-in.
     */
    BaseDrawerItem user_quit, user_edit_profile, user_add_anouncement, user_app_about, user_app_exit;
    IProfile user_profile;
    AccountHeader header_result;
    Drawer drawer_result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);

        {//Google Analytics
            //Obtain tracker
            GlobalClass application = (GlobalClass) getApplication();//tracker method
            // The Application is cast to GlobalClass, which supplies the shared Google Analytics
            // tracker.
            mTracker = application.getDefaultTracker();

            //Выбираем частоту 24 часа - dispatch in Seconds
            GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(86400);
            //Назначаем имя экрана
            mTracker.setScreenName("MainScreen");
            //Отправка события screen view в Google Analytics
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // Must run before any use of _snackView, _refreshSwipe or recyclerView below.
        ButterKnife.inject(this);

        // gv holds app-wide state: the current page URL and the signed-in user's details. It must
        // be set before create_drawer_menu reads the email and full name.
        gv = (GlobalClass) getApplicationContext();

        //Setup Toolbar
        setupToolBar();

        //DRAWERS MENU
        create_drawer_menu();


        {//ScrowView
            // The RecyclerView's own size does not depend on its rows, so adapter changes don't
            // force it to be measured again.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            _refreshSwipe.setColorSchemeResources(R.color.primary);

            //Вариант без обновления под RecyclerView
            listAds = new ArrayList<Ads>();

            // The adapter is built over listAds itself, so every change to listAds must be
            // followed by a notify call on the adapter for the list on screen to match.
            adapter = new CardAdapter(listAds, this);

            recyclerView.setAdapter(adapter);

            // Each fresh listing starts from this first-page URL; getData turns it into a query
            // string and parseData replaces it with the server's next_page_url after each page.
            gv.setAdListURL(getString(R.string.app_server_host_list) + "/ads");
        }

        {//Получаем параметры поиска со старта активности
            Intent intent = getIntent();

            // A missing country, category or subcategory extra leaves that filter null, and
            // String.format writes it into the URL as the text null.
            search_country = intent.getStringExtra("country");
            search_category = intent.getStringExtra("category");
            search_subcategory = intent.getStringExtra("subcategory");
            search_text = intent.getStringExtra("text");

            // The first page is requested as soon as the screen is built.
            getData();
        }

        //SCROLLVIEW
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // With 20 rows, reaching position 19 calls getData; the placeholder it adds makes
                // the count 21, and isLoading blocks further calls until the page arrives or
                // fails. The count check keeps an empty list from triggering a load.
                if (!isLoading && totalItemCount > 0) {
                    if (totalItemCount - 1 == lastVisibleItem) { getData(); }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        //Swipe down to refresh
        _refreshSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: the URL is reset to the first page and the list
                // emptied, and the adapter is told before the new request, so the next_page_url
                // chain starts over.
                gv.setAdListURL(getString(R.string.app_server_host_list) + "/ads");

                listAds.clear();
                adapter.notifyDataSetChanged();

                getData();
            }
        });
    }

    /**
     * Builds the drawer items, the account header with gv's profile, and the drawer attached to
     * the toolbar. It must run after setupToolBar, since the drawer uses toolbar and the last
     * lines use the action bar that setupToolBar sets.
     */
    private void create_drawer_menu()
    {
        //DRAWERS MENU
        user_reg = new SecondaryDrawerItem().withIdentifier(2).withName(R.string.app_register_user).withIcon(R.drawable.drawer_user_reg);
        user_auth = new SecondaryDrawerItem().withIdentifier(3).withName(R.string.app_auth_user).withIcon(R.drawable.drawer_user_auth);
        user_quit = new SecondaryDrawerItem().withIdentifier(5).withName(R.string.app_server_quit).withIcon(R.drawable.drawer_quit);
        user_edit_profile = new SecondaryDrawerItem().withIdentifier(6).withName(R.string.app_account_profile).withIcon(R.drawable.drawer_edit_profile);

        // The header is filled from gv only at creation time; later changes go through
        // header_result.updateProfile in menu_quit and onActivityResult.
        user_profile = new ProfileDrawerItem().withName(gv.getEmail()).withEmail(gv.getFullName()).withIcon(getResources().getDrawable(R.drawable.account_signin));

        user_add_anouncement = new PrimaryDrawerItem().withIdentifier(1).withName(R.string.app_add_anoncement).withIcon(R.drawable.drawer_add_anouncement);
        user_ad_search = new SecondaryDrawerItem().withIdentifier(4).withName(R.string.app_search_anoncement).withIcon(R.drawable.drawer_ad_search);

        user_app_about = new SecondaryDrawerItem().withIdentifier(7).withName(R.string.app_about).withIcon(R.drawable.drawer_app_about);
        user_app_exit = new SecondaryDrawerItem().withIdentifier(8).withName(R.string.app_exit).withIcon(R.drawable.drawer_app_exit);

        //Create the AccountHeader
        header_result = new AccountHeaderBuilder()
                .withActivity(this).withHeaderBackground(R.mipmap.header).addProfiles(user_profile)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener()
                {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current )  { return false; }
                }).build();

        //Создание полного Drawer
        drawer_result = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withAccountHeader(header_result).withDisplayBelowStatusBar(true).withActionBarDrawerToggleAnimated(true).withSelectedItem(-1)
                .addDrawerItems(user_add_anouncement, user_reg, user_auth, user_ad_search, new DividerDrawerItem(), user_app_about, user_app_exit)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // The drawer is closed before any other screen is started.
                        drawer_result.closeDrawer();
                        Intent intent;

                        // Any id not matched below falls into the default branch shared with case
                        // 7 and opens AboutActivity.
                        switch (view.getId()) {
                            case 1://Добавить объявление в BD
                                // A null user id means nobody is signed in, so LoginActivity is
                                // opened first instead of the add form.
                                if (gv.getUserID() != null)
                                {
                                    intent = new Intent(getApplicationContext(), AddanouncementActivity.class);
                                    startActivityForResult(intent, REQUEST_ADD_ANOUNCEMENT);
                                } else {
                                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivityForResult(intent, REQUEST_USER_SIGNIN);
                                }
                                break;
                            case 2://Регистрация на сайте
                                intent = new Intent(getApplicationContext(), SignupActivity.class);
                                startActivityForResult(intent, REQUEST_USER_SIGNUP);
                                break;
                            case 3://Loggin
                                intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivityForResult(intent, REQUEST_USER_SIGNIN);
                                break;
                            case 4://Поиск
                                intent = new Intent(getApplicationContext(), SearchActivity.class);
                                startActivity(intent);
                                // Search is started without a request code and this activity
                                // finishes, so no result comes back through onActivityResult on
                                // this path.
                                finish();
                                break;
                            case 5://Logout
                                menu_quit();
                                break;
                            case 6://Редактирование профиля пользователя
                                intent = new Intent(getApplicationContext(), AccountEditActivity.class);
                                startActivityForResult(intent, REQUEST_USER_EDIT_PROFILE);
                                break;
                            case 7://О компании
                            default:
                                intent = new Intent(getApplicationContext(), AboutActivity.class);
                                startActivity(intent);
                                break;
                            case 8://Выход из приложения
                                finish();
                                break;
                        }
                        return true;
                    }
                }).build();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_icon);
    }

    /**
     * Signs the user out locally: drops the items with identifiers 5 and 6, puts the register and
     * sign-in items back at position 2, clears the credentials in gv (the null user id is what the
     * add actions check), refreshes the header and shows the third toolbar menu item again.
     * toolbar_menu must already have been set by onCreateOptionsMenu.
     */
    private void menu_quit()
    {
        drawer_result.removeItem(5);
        drawer_result.removeItem(6);
        drawer_result.addItemsAtPosition(2, user_reg, user_auth);
        drawer_result.setSelection(-1, false);

        gv.setFullName("");
        gv.setEmail("");
        gv.setUser("");
        gv.setPassword("");
        gv.setUserID(null);

        user_profile.withEmail(gv.getFullName());
        user_profile.withName(gv.getEmail());
        header_result.updateProfile(user_profile);

        toolbar_menu.getItem(2).setVisible(true);
    }

    /**
     * Requests the next page unless the stored URL is the text "null", which is what
     * JSONObject.getString gives for a JSON null next_page_url, so paging stops after the last
     * page.
     */
    private void getData()
    {
        if (!gv.getAdListURL().equalsIgnoreCase("null"))
        {
            // The null row marks the pending page; parseData removes the last row first, so this
            // must stay the last element until the response arrives.
            listAds.add(null);
            adapter.notifyItemInserted(listAds.size() - 1);

            isLoading = true;

            _refreshSwipe.setRefreshing(false);

            // The first-page URL has no query string yet, so "?" is added and the filters follow
            // as "?&Country=..."; a URL that already contains "page" is used as is and the filters
            // are appended after it with "&".
            if (!gv.getAdListURL().contains("page")) {gv.setAdListURL(gv.getAdListURL() + "?");}

            String request_url = null;
            try {
                // Only the text filter is URL-encoded as UTF-8; the other three go into the URL as
                // they are.
                request_url = String.format(gv.getAdListURL() + "&Country=%1$s&Category=%2$s&Subcategory=%3$s&Text=%4$s", search_country, search_category, search_subcategory, URLEncoder.encode(search_text, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.d(TAG, request_url);
            // Volley delivers both callbacks on the main thread, so they can change listAds and
            // the adapter directly.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, request_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseData(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Clearing isLoading lets a later scroll to the bottom request the same stored
                    // URL again.
                    isLoading = false;
                    // The placeholder row goes, so the next attempt adds only its own.
                    int placeholder = listAds.lastIndexOf(null);
                    if (placeholder >= 0) { listAds.remove(placeholder); adapter.notifyItemRemoved(placeholder); }
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            RequestQueue requestQueue = gv.getRequestQueue();
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Handles the body returned for a getData request: removes the placeholder row, stores
     * next_page_url in gv for the following request, then either turns each entry of "data" into
     * an Ads or, when that array is empty, hands the filters back to SearchActivity.
     */
    private void parseData(String array)
    {
        listAds.remove(listAds.size() - 1);
        // After the removal, size() equals the removed row's index: with 21 rows the placeholder
        // at 20 is removed, size becomes 20, and position 20 is notified.
        adapter.notifyItemRemoved(listAds.size());

        JSONArray jsonArray = null;

        try
        {
            JSONObject response = new JSONObject(array);
            gv.setAdListURL(response.getString("next_page_url"));

            jsonArray = response.getJSONArray("data");
        }
        catch (Exception e)
        {
            // An answer that is not the expected page is handled as a failed request.
            isLoading = false;
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // An empty data array, even on a later page, ends this screen: SearchActivity opens with
        // the current filters and the no-result message, and this activity finishes.
        if (jsonArray.length() == 0)
        {
            Intent intent = new Intent(this, SearchActivity.class);

            intent.putExtra("country", search_country);
            intent.putExtra("category", search_category);
            intent.putExtra("subcategory", search_subcategory);
            intent.putExtra("text", search_text);
            Log.d("Test", getString(R.string.app_search_no_result_found));
            intent.putExtra("search_result", getString(R.string.app_search_no_result_found));

            startActivity(intent);
            finish();
        }
        else {
            for (int i = 0; i < jsonArray.length(); i++) {
                Ads ads = new Ads();
                JSONObject json = null;
                try {
                    json = jsonArray.getJSONObject(i);
                    // The thumbnail URL is the app_server_host_list_thumb prefix followed by the
                    // photo1 value.
                    ads.setImageUrl(getString(R.string.app_server_host_list_thumb) + json.getString("photo1"));
                    ads.setId(json.getString("id"));

                    //Categories
                    ads.setCategory(new JSONObject(json.getString("category")).getString("name_ru"));
                    // As with category, the subcategory field holds JSON text, so it is parsed
                    // again as an object to read its name_ru.
                    ads.setSubcategory(new JSONObject(json.getString("subcategory")).getString("name_ru"));
                    ads.setTitle(json.getString("title"));
                    ads.setCity(json.getString("city"));

                    // A price of exactly "0.00" is shown as the app_add_dogovornaya text; any
                    // other price gets the currency's name_ru after a space, so "150.00" becomes
                    // "150.00 " plus that name.
                    if (!json.getString("price").equalsIgnoreCase("0.00")) {
                        JSONObject currency = new JSONObject(json.getString("currency"));
                        ads.setPrice(json.getString("price") + " " + currency.getString("name_ru"));
                    } else { ads.setPrice(getString(R.string.app_add_dogovornaya)); }

                    ads.setDate(json.getString("published_date"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listAds.add(ads);
            }
        }
        // One full refresh covers every row added in the loop, and clearing isLoading afterwards
        // lets scrolling load the next page.
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    //Setup ToolBar
    private void setupToolBar()
    {
        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
    }

    //CREATE MENU LIST
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        // Kept so menu_quit and onActivityResult can show or hide the third menu item; both assume
        // the menu has already been created.
        toolbar_menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    //MENU SETUP
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Добавить новое Объявление
            case R.id.action_add:
                // Same sign-in check as the drawer's add item: without a user id the login screen
                // opens instead.
                if (gv.getUserID() != null)
                {
                    startActivityForResult(new Intent(getApplicationContext(), AddanouncementActivity.class), REQUEST_ADD_ANOUNCEMENT);
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), REQUEST_USER_SIGNIN);
                }
                break;
            case R.id.action_reg_user:
                startActivityForResult(new Intent(getApplicationContext(), SignupActivity.class), REQUEST_USER_SIGNUP);
                break;
            case R.id.action_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                // Like the drawer's search item, this finishes the activity after starting
                // SearchActivity.
                finish();
                break;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    //Получения данных из дочерних активити
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_SEARCH)
            {
                if (data != null)
                {
                    search_country = data.getStringExtra("country");
                    search_category = data.getStringExtra("category");
                    search_subcategory = data.getStringExtra("subcategory");
                    search_text = data.getStringExtra("text");

                    listAds.clear();
                    getData();
                }
            }
            else if (requestCode == REQUEST_USER_SIGNIN || requestCode == REQUEST_USER_SIGNUP)
            {
                // The header is reloaded from gv, so it shows whatever user details gv holds when
                // the child screen returns.
                if (data != null)
                {
                    final Snackbar snackBar = Snackbar.make(_snackView, getString(R.string.app_register_add_permit), Snackbar.LENGTH_SHORT);
                    snackBar.setAction(getString(R.string.app_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackBar.dismiss();
                        }
                    });
                    snackBar.show();

                    user_profile.withEmail(gv.getFullName());
                    user_profile.withName(gv.getEmail());
                    header_result.updateProfile(user_profile);
                }

                // These changes run even when no data came back: the register item (identifier 2)
                // is removed and the third toolbar item hidden; only a sign-in also swaps the
                // sign-in item (3) for the edit-profile (6) and sign-out (5) items.
                drawer_result.removeItem(2);
                toolbar_menu.getItem(2).setVisible(false);

                if (requestCode == REQUEST_USER_SIGNIN)
                {
                    drawer_result.removeItem(3);
                    drawer_result.addItemAtPosition(user_edit_profile, 3);
                    drawer_result.addItemAtPosition(user_quit, 4);
                }
                drawer_result.setSelection(-1, false);
            }
            else if (requestCode == REQUEST_ADD_ANOUNCEMENT)
            {
                if (data != null) {
                    // This message stays until OK is pressed, unlike the short ones after sign-in
                    // and profile edit.
                    final Snackbar snackBar = Snackbar.make(_snackView, getString(R.string.app_add_accepted), Snackbar.LENGTH_INDEFINITE);
                    snackBar.setAction(getString(R.string.app_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackBar.dismiss();
                        }
                    });
                    snackBar.show();
                }
            }
            else if (requestCode == REQUEST_USER_EDIT_PROFILE)
            {//Отредактирован профиль пользователя
                if (data != null) {
                    final Snackbar snackBar = Snackbar.make(_snackView, getString(R.string.app_account_profile_edit_success), Snackbar.LENGTH_SHORT);
                    snackBar.setAction(getString(R.string.app_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackBar.dismiss();
                        }
                    });
                    snackBar.show();

                    // A successful profile edit signs the user out through menu_quit.
                    menu_quit();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only closes an open drawer; with the drawer closed the press is not passed on, so
        // the activity is left through the exit item or search.
        if (drawer_result != null && drawer_result.isDrawerOpen()) {
            drawer_result.closeDrawer();
        }
    }
}
