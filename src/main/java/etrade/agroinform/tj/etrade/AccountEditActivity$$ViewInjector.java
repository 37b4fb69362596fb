/*
 * Binds the account edit screen's views to an AccountEditActivity's fields and lets them go again.
 * inject looks up each view by its resource id in the given source, casts it to the field's type
 * and stores it on the target. reset nulls the same thirteen fields, so the target stops holding
 * the views.
 */
package etrade.agroinform.tj.etrade;

import android.view.View;

import butterknife.ButterKnife;

public class AccountEditActivity$$ViewInjector<T extends AccountEditActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched with findRequiredView, so a missing id fails here instead of leaving a
   * null field. The description string names the field for that failure.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // A single local is reused for every lookup. Each lookup is followed at once by its cast and
    // assignment.
    View view;
    view = finder.findRequiredView(source, R.id.input_country, "field '_inputCountry'");
    target._inputCountry = finder.castView(view, R.id.input_country, "field '_inputCountry'");
    view = finder.findRequiredView(source, R.id.input_region, "field '_inputRegion'");
    target._inputRegion = finder.castView(view, R.id.input_region, "field '_inputRegion'");
    view = finder.findRequiredView(source, R.id.input_district, "field '_inputDistrict'");
    target._inputDistrict = finder.castView(view, R.id.input_district, "field '_inputDistrict'");
    view = finder.findRequiredView(source, R.id.input_name, "field '_inputName'");
    target._inputName = finder.castView(view, R.id.input_name, "field '_inputName'");
    view = finder.findRequiredView(source, R.id.input_login, "field '_inputLogin'");
    target._inputLogin = finder.castView(view, R.id.input_login, "field '_inputLogin'");
    view = finder.findRequiredView(source, R.id.input_password, "field '_inputPassword'");
    target._inputPassword = finder.castView(view, R.id.input_password, "field '_inputPassword'");
    view = finder.findRequiredView(source, R.id.input_password_new, "field '_inputPasswordNew'");
    target._inputPasswordNew = finder.castView(view, R.id.input_password_new, "field '_inputPasswordNew'");
    view = finder.findRequiredView(source, R.id.input_password_new_confirm, "field '_inputPasswordNewConfirm'");
    target._inputPasswordNewConfirm = finder.castView(view, R.id.input_password_new_confirm, "field '_inputPasswordNewConfirm'");
    view = finder.findRequiredView(source, R.id.input_email, "field '_inputEmail'");
    target._inputEmail = finder.castView(view, R.id.input_email, "field '_inputEmail'");
    view = finder.findRequiredView(source, R.id.input_phone_number, "field '_inputPhoneNumber'");
    target._inputPhoneNumber = finder.castView(view, R.id.input_phone_number, "field '_inputPhoneNumber'");
    view = finder.findRequiredView(source, R.id.input_city, "field '_inputCity'");
    target._inputCity = finder.castView(view, R.id.input_city, "field '_inputCity'");
    // The activity uses the view with id btn_signup as its save button. The click handler is
    // attached in onCreate.
    view = finder.findRequiredView(source, R.id.btn_signup, "field '_signupButton'");
    target._signupButton = finder.castView(view, R.id.btn_signup, "field '_signupButton'");
    // The snack_view_register container is the anchor for every Snackbar the activity shows.
    view = finder.findRequiredView(source, R.id.snack_view_register, "field '_snackView'");
    target._snackView = finder.castView(view, R.id.snack_view_register, "field '_snackView'");
  }

  /**
   * These fields must match those set in inject. A field added there needs its null here too.
   */
  @Override public void reset(T target) {
    target._inputCountry = null;
    target._inputRegion = null;
    target._inputDistrict = null;
    target._inputName = null;
    target._inputLogin = null;
    target._inputPassword = null;
    target._inputPasswordNew = null;
    target._inputPasswordNewConfirm = null;
    target._inputEmail = null;
    target._inputPhoneNumber = null;
    target._inputCity = null;
    target._signupButton = null;
    target._snackView = null;
  }
}
