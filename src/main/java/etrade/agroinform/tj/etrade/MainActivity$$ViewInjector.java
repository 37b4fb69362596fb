/*
 * Fills MainActivity's three @InjectView fields when ButterKnife.inject(this) runs in onCreate,
 * finding each view by id in the source and casting it to the field's type; findRequiredView
 * throws when the layout lacks an id, naming the field in its message.
 */
package etrade.agroinform.tj.etrade;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.snack_view_main, "field '_snackView'");
    target._snackView = finder.castView(view, R.id.snack_view_main, "field '_snackView'");
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field '_refreshSwipe'");
    target._refreshSwipe = finder.castView(view, R.id.swipeRefresh, "field '_refreshSwipe'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Sets the injected fields back to null, so they must not be used after reset.
   */
  @Override public void reset(T target) {
    target._snackView = null;
    target._refreshSwipe = null;
    target.recyclerView = null;
  }
}
