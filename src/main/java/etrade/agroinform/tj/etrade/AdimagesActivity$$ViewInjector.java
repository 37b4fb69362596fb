/*
 * Binds AdimagesActivity's four view fields by id through the ButterKnife finder and fails if a
 * view is missing or has the wrong type; reset clears them to null. ButterKnife.inject in onCreate
 * runs it before the WebView is configured, which that setup depends on.
 */
package etrade.agroinform.tj.etrade;

import butterknife.ButterKnife;

public class AdimagesActivity$$ViewInjector<T extends AdimagesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target._thumbnailsContainer = finder.castView(finder.findRequiredView(source, R.id.container_thumb, "field '_thumbnailsContainer'"), R.id.container_thumb, "field '_thumbnailsContainer'");
    target._txtTitle = finder.castView(finder.findRequiredView(source, R.id.txtTitle, "field '_txtTitle'"), R.id.txtTitle, "field '_txtTitle'");
    target._web_img = finder.castView(finder.findRequiredView(source, R.id.web_img, "field '_web_img'"), R.id.web_img, "field '_web_img'");
    target._progress_img = finder.castView(finder.findRequiredView(source, R.id.progressbar_img, "field '_progress_img'"), R.id.progressbar_img, "field '_progress_img'");
  }

  @Override public void reset(T target) {
    target._thumbnailsContainer = null;
    target._txtTitle = null;
    target._web_img = null;
    target._progress_img = null;
  }
}
