/*
 * Search form screen: reads earlier filters from the launching intent, fills country, category and
 * subcategory spinners from the local database, and restarts MainActivity with the chosen filters.
 * Each spinner list starts with an "all" label at position 0, and entries matching ids passed in
 * (values above zero) are preselected. Spinner selections are turned back into ids by label
 * through the database helper. The country id is kept in a field, while the category and
 * subcategory ids go into the application's GlobalClass. The subcategory id lookup reads the
 * category id from GlobalClass, so the category callback must run first.
 */
package etrade.agroinform.tj.etrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import dbhelper.ExternalDbOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    @InjectView(R.id.search_result)
    TextView searchtitle;

    @InjectView(R.id.input_search_word)
    EditText _searchText;

    @InjectView(R.id.btn_search)
    Button _searchButton;

    @InjectView(R.id.snack_view_search)
    LinearLayout _snackView;

    @InjectView(R.id.input_country_search)
    Spinner _inputCountry;

    @InjectView(R.id.input_category_search)
    Spinner _inputCategory;

    @InjectView(R.id.input_subcategory_search)
    Spinner _inputSubcategory;

    private final String DB_NAME = "base_trade";
    /**
     * Set only by the country spinner callback, so it is null until that fires; up navigation sets
     * it to "". It is sent as the "country" extra.
     */
    private String search_country_id;
    ExternalDbOpenHelper dbOpenHelper;
    /**
     * -1 means no category was passed in; only ids above zero trigger a preselection in loadLists,
     * and onItemSelected reuses both values whenever the subcategory list is rebuilt.
     */
    private Integer active_category = -1;
    private Integer active_subcategory =-1;
    /**
     * Application object that carries the selected category and subcategory ids to
     * onSearchSuccess.
     */
    GlobalClass gv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        gv = (GlobalClass)getApplicationContext();
        dbOpenHelper = new ExternalDbOpenHelper(this,DB_NAME);
        setupToolBar();

        Intent intent = getIntent();
        String country = intent.getStringExtra("country");
        String category = intent.getStringExtra("category");
        String subcategory = intent.getStringExtra("subcategory");
        String text = intent.getStringExtra("text");
        String search_result = intent.getStringExtra("search_result");
        // Stays -1 unless a non-empty "country" extra arrives; Integer.parseInt throws
        // NumberFormatException on a non-numeric extra such as "abc", and the same holds for
        // category and subcategory.
        Integer active_country = -1;

        if (country != null && !country.isEmpty()) {
            active_country = Integer.parseInt(country);
        }

        if (category != null && !category.isEmpty()) {
            active_category = Integer.parseInt(category);
        }


        if (subcategory != null && !subcategory.isEmpty()) {
            active_subcategory = Integer.parseInt(subcategory);
        }

        _searchText.setText(text);

        // The result title appears only when one is supplied; otherwise its visibility stays as
        // the layout sets it.
        if (search_result != null && !search_result.isEmpty()) {
            searchtitle.setText(search_result);
            searchtitle.setVisibility(View.VISIBLE);
        }

        // Listeners are attached before the adapters are set, so the spinners' initial selections
        // after layout reach onItemSelected and fill the ids.
        _inputCountry.setOnItemSelectedListener(this);
        _inputCategory.setOnItemSelectedListener(this);
        _inputSubcategory.setOnItemSelectedListener(this);

        loadCountries(active_country);
        // Only the category list is filled here; the subcategory spinner is filled when the
        // category spinner reports its selection.
        loadLists(_inputCategory,"category",active_category, active_subcategory);

        _searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

    }

    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        String selected = parent.getItemAtPosition(position).toString();
        int id_spinner = parent.getId();

        switch (id_spinner) {
            case R.id.input_country_search:
                search_country_id = dbOpenHelper.getCountryId(selected);
                break;

            case R.id.input_category_search:
                gv.setAdcategoryid(dbOpenHelper.getCategoryId(selected));
                // Each category change rebuilds the subcategory list and reapplies the initial
                // ids, so a subcategory passed in is selected again. The list comes from
                // getList("subcategory") and is not filtered by category here.
                loadLists(_inputSubcategory,"subcategory",active_category, active_subcategory);
                break;
            case R.id.input_subcategory_search:
                // Uses the category id that the category branch stored in GlobalClass.
                gv.setAdsubcategoryid(dbOpenHelper.getSubCategoryId(gv.getAdcategoryid(),selected));
                break;
        }
    }
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Position 0 holds the "all" label, and countries follow in the helper's order. When
     * active_country is above zero, its name is looked up and that name's adapter position is
     * selected.
     */
    private void loadCountries(int active_country) {
        List<String> lables = new ArrayList<String>();
        lables.add(getString(R.string.app_search_all));
        lables.addAll(dbOpenHelper.getAllCountries());

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        _inputCountry.setAdapter(dataAdapter);

        if (active_country > 0) {
            String country_name = dbOpenHelper.getCountryName(active_country);
            _inputCountry.setSelection(dataAdapter.getPosition(country_name));
        }
    }
    /**
     * Same list-building pattern for the category or subcategory table; _table decides which name
     * lookup runs. For example, with category 3 and subcategory 7 on the subcategory table, the
     * name from getSubCategoryName(3, 7) is selected.
     */
    private void loadLists(Spinner _inputList, String _table, int _category_id, int _subcategory_id) {
        List<String> lables = new ArrayList<String>();
        lables.add(getString(R.string.app_search_all));
        lables.addAll(dbOpenHelper.getList(_table));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        _inputList.setAdapter(dataAdapter);
        if (_table.equalsIgnoreCase("category") && _category_id > 0) {
            _inputList.setSelection(dataAdapter.getPosition(dbOpenHelper.getCategoryName(_category_id)));
        }
        else if (_table.equalsIgnoreCase("subcategory") && _subcategory_id > 0) {
            _inputList.setSelection(dataAdapter.getPosition(dbOpenHelper.getSubCategoryName(_category_id,_subcategory_id)));
        }
    }

    /**
     * The toolbar is optional: without one in the layout the method returns and no action bar is
     * set; otherwise the up button shows the close icon.
     */
    private void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar == null)
            return;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
    }

    /**
     * Goes straight to onSearchSuccess with the current selections.
     */
    public void search() {
        onSearchSuccess();
    }

    public void onSearchSuccess() {
        //here need to show search result
        Intent intent = new Intent(this, MainActivity.class);
        // The extra keys match the ones onCreate reads, and finish removes this screen once
        // MainActivity starts.
        intent.putExtra("country",search_country_id);
        intent.putExtra("category",gv.adcategoryid);
        intent.putExtra("subcategory",gv.adsubcategoryid);
        intent.putExtra("text",_searchText.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Shows the message in a snackbar anchored to the form layout and enables the search button
     * again.
     */
    public void onSearchFailed(String error_message) {
        Snackbar.make(_snackView, error_message, Snackbar.LENGTH_LONG)
                .show();
        _searchButton.setEnabled(true);
    }

    /**
     * Only the search text is checked; an empty text sets the prompt as the field's error and
     * returns false.
     */
    public boolean validate() {
        boolean valid = true;

        if (_searchText.getText().toString().isEmpty()) {
            _searchText.setError(getString(R.string.app_search_enter_word));
            valid = false;
        } else {
            _searchText.setError(null);
        }

        return valid;
    }

    /**
     * Clears every filter (empty text, spinners at the "all" entry, empty country and category
     * ids) and then runs the search, so MainActivity starts with no filters.
     */
    public boolean onSupportNavigateUp() {
        _searchText.setText("");
        _inputCountry.setSelection(0);
        search_country_id = "";
        _inputCategory.setSelection(0);
        gv.setAdcategoryid("");
        gv.setAdsubcategoryid("");
        _inputSubcategory.setSelection(0);
        search();
        return false;
    }
}
