/*
 * Binds the seven view fields of a SearchActivity to views found by resource id, and clears them
 * again. inject looks up each id in the given source with findRequiredView, casts the view to the
 * field's type with castView, and assigns it. The quoted field name is the description used in the
 * failure message when a view cannot be bound.
 */
package etrade.agroinform.tj.etrade;

import butterknife.ButterKnife;

public class SearchActivity$$ViewInjector<T extends etrade.agroinform.tj.etrade.SearchActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.searchtitle = finder.castView(finder.findRequiredView(source, R.id.search_result, "field 'searchtitle'"), R.id.search_result, "field 'searchtitle'");
		target._searchText = finder.castView(finder.findRequiredView(source, R.id.input_search_word, "field '_searchText'"), R.id.input_search_word, "field '_searchText'");
		target._searchButton = finder.castView(finder.findRequiredView(source, R.id.btn_search, "field '_searchButton'"), R.id.btn_search, "field '_searchButton'");
		target._snackView = finder.castView(finder.findRequiredView(source, R.id.snack_view_search, "field '_snackView'"), R.id.snack_view_search, "field '_snackView'");
		target._inputCountry = finder.castView(finder.findRequiredView(source, R.id.input_country_search, "field '_inputCountry'"), R.id.input_country_search, "field '_inputCountry'");
		target._inputCategory = finder.castView(finder.findRequiredView(source, R.id.input_category_search, "field '_inputCategory'"), R.id.input_category_search, "field '_inputCategory'");
		target._inputSubcategory = finder.castView(finder.findRequiredView(source, R.id.input_subcategory_search, "field '_inputSubcategory'"), R.id.input_subcategory_search, "field '_inputSubcategory'");
	}

	/**
	 * reset nulls exactly the fields that inject assigns, so the activity stops holding its views;
	 * a field added to one method must be added to the other.
	 */
	@Override public void reset(T target) {
		target.searchtitle = null;
		target._searchText = null;
		target._searchButton = null;
		target._snackView = null;
		target._inputCountry = null;
		target._inputCategory = null;
		target._inputSubcategory = null;
	}
}
