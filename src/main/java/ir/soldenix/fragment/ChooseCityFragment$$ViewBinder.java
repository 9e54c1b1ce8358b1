/*
 * Binds the four view fields of a ChooseCityFragment from an inflated layout and returns an
 * unbinder that later clears them. bind looks up each id in the source, casts the view to the
 * field's type and assigns it. The InnerUnbinder keeps the target until unbind nulls those same
 * four fields and then drops its own reference, so a second unbind is refused.
 */
package ir.soldenix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ir.soldenix.R;

public class ChooseCityFragment$$ViewBinder<T extends ChooseCityFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the target field, so a lookup or cast error can say which field
    // failed.
    view = finder.findRequiredView(source, R.id.choose_city, "field 'chooseCity'");
    target.chooseCity = finder.castView(view, R.id.choose_city, "field 'chooseCity'");
    view = finder.findRequiredView(source, R.id.choose_town, "field 'chooseTown'");
    target.chooseTown = finder.castView(view, R.id.choose_town, "field 'chooseTown'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChooseCityFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind has already run once, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.chooseCity = null;
      target.chooseTown = null;
      target.confirm = null;
      target.progressBar = null;
    }
  }
}
