/*
 * Binds the progress bar with id loading_splash to the activity's prg field when views are
 * injected. Reset sets that field back to null.
 */
package etrade.agroinform.tj.etrade;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class SplashscreenActivity$$ViewInjector<T extends SplashscreenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_splash, "field 'prg'");
    target.prg = (ProgressBar) finder.castView(view, R.id.loading_splash, "field 'prg'");
  }

  @Override public void reset(T target) {
    target.prg = null;
  }
}
