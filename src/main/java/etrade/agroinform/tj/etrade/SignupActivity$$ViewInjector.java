/*
 * Binds the twelve view fields of a SignupActivity to views found by resource id, and clears them
 * again. inject looks up each id in the given source with findRequiredView, casts the view to the
 * field's declared type with castView, and assigns it. The quoted field name is the description
 * used when a required view is missing or has the wrong type.
 */
package etrade.agroinform.tj.etrade;

import butterknife.ButterKnife;

public class SignupActivity$$ViewInjector<T extends etrade.agroinform.tj.etrade.SignupActivity> implements ButterKnife.Injector<T> {
	/**
	 * Binds one field per statement; the id passed to findRequiredView and castView must be the
	 * same, and it must match the id in the field's InjectView annotation in SignupActivity.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target._loginLink = finder.castView(finder.findRequiredView(source, R.id.link_login, "field '_loginLink'"), R.id.link_login, "field '_loginLink'");
		target._inputCountry = finder.castView(finder.findRequiredView(source, R.id.input_country, "field '_inputCountry'"), R.id.input_country, "field '_inputCountry'");
		target._inputRegion = finder.castView(finder.findRequiredView(source, R.id.input_region, "field '_inputRegion'"), R.id.input_region, "field '_inputRegion'");
		target._inputDistrict = finder.castView(finder.findRequiredView(source, R.id.input_district, "field '_inputDistrict'"), R.id.input_district, "field '_inputDistrict'");
		target._inputName = finder.castView(finder.findRequiredView(source, R.id.input_name, "field '_inputName'"), R.id.input_name, "field '_inputName'");
		target._inputLogin = finder.castView(finder.findRequiredView(source, R.id.input_login, "field '_inputLogin'"), R.id.input_login, "field '_inputLogin'");
		target._inputPassword = finder.castView(finder.findRequiredView(source, R.id.input_password, "field '_inputPassword'"), R.id.input_password, "field '_inputPassword'");
		target._inputEmail = finder.castView(finder.findRequiredView(source, R.id.input_email, "field '_inputEmail'"), R.id.input_email, "field '_inputEmail'");
		target._inputPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.input_phone_number, "field '_inputPhoneNumber'"), R.id.input_phone_number, "field '_inputPhoneNumber'");
		target._inputCity = finder.castView(finder.findRequiredView(source, R.id.input_city, "field '_inputCity'"), R.id.input_city, "field '_inputCity'");
		target._signupButton = finder.castView(finder.findRequiredView(source, R.id.btn_signup, "field '_signupButton'"), R.id.btn_signup, "field '_signupButton'");
		target._snackView = finder.castView(finder.findRequiredView(source, R.id.snack_view_register, "field '_snackView'"), R.id.snack_view_register, "field '_snackView'");
	}

	/**
	 * Nulls exactly the twelve fields that inject sets, so the activity no longer holds its views.
	 * A field added to inject needs a matching line here.
	 */
	@Override public void reset(T target) {
		target._loginLink = null;
		target._inputCountry = null;
		target._inputRegion = null;
		target._inputDistrict = null;
		target._inputName = null;
		target._inputLogin = null;
		target._inputPassword = null;
		target._inputEmail = null;
		target._inputPhoneNumber = null;
		target._inputCity = null;
		target._signupButton = null;
		target._snackView = null;
	}
}
