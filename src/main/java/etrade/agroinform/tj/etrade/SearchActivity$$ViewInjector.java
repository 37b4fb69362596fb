package etrade.agroinform.tj.etrade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchActivity$$ViewInjector<T extends etrade.agroinform.tj.etrade.SearchActivity> implements ButterKnife.Injector<T> {
	/**
	 * findRequiredView fails with the quoted field name when the id is missing from the layout, so
	 * every listed id must exist in activity_search.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		((T) target).searchtitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_result, "field 'searchtitle'"), R.id.search_result, "field 'searchtitle'");
		((T) target)._searchText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_search_word, "field '_searchText'"), R.id.input_search_word, "field '_searchText'");
		((T) target)._searchButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_search, "field '_searchButton'"), R.id.btn_search, "field '_searchButton'");
		((T) target)._snackView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.snack_view_search, "field '_snackView'"), R.id.snack_view_search, "field '_snackView'");
		((T) target)._inputCountry = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.input_country_search, "field '_inputCountry'"), R.id.input_country_search, "field '_inputCountry'");
		((T) target)._inputCategory = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.input_category_search, "field '_inputCategory'"), R.id.input_category_search, "field '_inputCategory'");
		((T) target)._inputSubcategory = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.input_subcategory_search, "field '_inputSubcategory'"), R.id.input_subcategory_search, "field '_inputSubcategory'");
	}

	/**
	 * Nulls the same seven fields that inject assigned, releasing the view references.
	 */
	@Override public void reset(T target) {
		((T) target).searchtitle = null;
		((T) target)._searchText = null;
		((T) target)._searchButton = null;
		((T) target)._snackView = null;
		((T) target)._inputCountry = null;
		((T) target)._inputCategory = null;
		((T) target)._inputSubcategory = null;
	}
}
