/*
 * Binds three views of an ActivityCategory by id into its recyclerView, shimmerTextView and
 * progressBar fields, and returns an unbinder that later clears those same fields. bind fills the
 * fields through the Finder, and InnerUnbinder holds the target until unbind is called.
 */
package ir.soldenix.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ActivityCategory$$ViewBinder<T extends ir.soldenix.activity.ActivityCategory> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView treats the view as mandatory; the description string names the field in the
    // error raised when the id is absent.
    view = finder.findRequiredView(source, ir.soldenix.R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, ir.soldenix.R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.shimmer_tv, "field 'shimmerTextView'");
    target.shimmerTextView = finder.castView(view, ir.soldenix.R.id.shimmer_tv, "field 'shimmerTextView'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, ir.soldenix.R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ir.soldenix.activity.ActivityCategory> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and throws, so each bind allows exactly
      // one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.shimmerTextView = null;
      target.progressBar = null;
    }
  }
}
