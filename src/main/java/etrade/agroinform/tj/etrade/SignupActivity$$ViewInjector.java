package etrade.agroinform.tj.etrade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SignupActivity$$ViewInjector<T extends etrade.agroinform.tj.etrade.SignupActivity> implements ButterKnife.Injector<T> {
	/**
	 * Every id listed must exist in activity_signup_collapsing_toolbar, or findRequiredView fails
	 * with the quoted field name.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		((T) target)._loginLink = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.link_login, "field '_loginLink'"), R.id.link_login, "field '_loginLink'");
		((T) target)._inputCountry = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.input_country, "field '_inputCountry'"), R.id.input_country, "field '_inputCountry'");
		((T) target)._inputRegion = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.input_region, "field '_inputRegion'"), R.id.input_region, "field '_inputRegion'");
		((T) target)._inputDistrict = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.input_district, "field '_inputDistrict'"), R.id.input_district, "field '_inputDistrict'");
		((T) target)._inputName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_name, "field '_inputName'"), R.id.input_name, "field '_inputName'");
		((T) target)._inputLogin = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_login, "field '_inputLogin'"), R.id.input_login, "field '_inputLogin'");
		((T) target)._inputPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_password, "field '_inputPassword'"), R.id.input_password, "field '_inputPassword'");
		((T) target)._inputEmail = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_email, "field '_inputEmail'"), R.id.input_email, "field '_inputEmail'");
		((T) target)._inputPhoneNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_phone_number, "field '_inputPhoneNumber'"), R.id.input_phone_number, "field '_inputPhoneNumber'");
		((T) target)._inputCity = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_city, "field '_inputCity'"), R.id.input_city, "field '_inputCity'");
		((T) target)._signupButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_signup, "field '_signupButton'"), R.id.btn_signup, "field '_signupButton'");
		((T) target)._snackView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.snack_view_register, "field '_snackView'"), R.id.snack_view_register, "field '_snackView'");
	}

	/**
	 * Nulls all twelve injected fields in the same set that inject assigned.
	 */
	@Override public void reset(T target) {
		((T) target)._loginLink = null;
		((T) target)._inputCountry = null;
		((T) target)._inputRegion = null;
		((T) target)._inputDistrict = null;
		((T) target)._inputName = null;
		((T) target)._inputLogin = null;
		((T) target)._inputPassword = null;
		((T) target)._inputEmail = null;
		((T) target)._inputPhoneNumber = null;
		((T) target)._inputCity = null;
		((T) target)._signupButton = null;
		((T) target)._snackView = null;
	}
}
