/*
 * Fills LoginActivity's six view fields: inject looks up each view by resource id in source and
 * casts it to the field's type, and reset sets every field back to null. LoginActivity calls
 * ButterKnife.inject(this) right after setContentView, so these fields are already set when
 * read_preferences and the click listeners use them.
 */
package etrade.agroinform.tj.etrade;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector<T extends etrade.agroinform.tj.etrade.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this id makes injection fail, and the field
    // description appears in the error message.
    view = finder.findRequiredView(source, R.id.input_login, "field '_loginText'");
    target._loginText = finder.castView(view, R.id.input_login, "field '_loginText'");
    view = finder.findRequiredView(source, R.id.input_password, "field '_passwordText'");
    target._passwordText = finder.castView(view, R.id.input_password, "field '_passwordText'");
    view = finder.findRequiredView(source, R.id.btn_login, "field '_loginButton'");
    target._loginButton = finder.castView(view, R.id.btn_login, "field '_loginButton'");
    view = finder.findRequiredView(source, R.id.link_signup, "field '_signupLink'");
    target._signupLink = finder.castView(view, R.id.link_signup, "field '_signupLink'");
    view = finder.findRequiredView(source, R.id.snack_view, "field '_snackView'");
    target._snackView = finder.castView(view, R.id.snack_view, "field '_snackView'");
    view = finder.findRequiredView(source, R.id.chk_remember, "field '_rememberChk'");
    target._rememberChk = finder.castView(view, R.id.chk_remember, "field '_rememberChk'");
  }

  /**
   * Clears the same six fields that inject sets.
   */
  @Override public void reset(T target) {
    target._loginText = null;
    target._passwordText = null;
    target._loginButton = null;
    target._signupLink = null;
    target._snackView = null;
    target._rememberChk = null;
  }
}
