/*
 * Connects each view field of AddAdvertisingFragment to its view in a layout, and later clears
 * those fields. bind looks up eighteen views by resource id in the given source, casts each one to
 * its field's type and stores it on the target. It then returns an InnerUnbinder that holds the
 * same target. Calling unbind on that object nulls the same eighteen fields so the fragment stops
 * referencing its views, and this can happen only once per bind.
 */
package ir.soldenix.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The bounded type parameter lets this binder serve AddAdvertisingFragment or any subclass of it.
 */
public class AddAdvertisingFragment$$ViewBinder<T extends ir.soldenix.fragment.AddAdvertisingFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that it refers to the same target whose fields are filled
    // below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, ir.soldenix.R.id.select_image, "field 'selectImage'");
    target.selectImage = finder.castView(view, ir.soldenix.R.id.select_image, "field 'selectImage'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.layout_main, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, ir.soldenix.R.id.layout_main, "field 'relativeLayout'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.til_title, "field 'til_Title'");
    target.til_Title = finder.castView(view, ir.soldenix.R.id.til_title, "field 'til_Title'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.til_description, "field 'til_Description'");
    target.til_Description = finder.castView(view, ir.soldenix.R.id.til_description, "field 'til_Description'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.til_mobile, "field 'til_Mobile'");
    target.til_Mobile = finder.castView(view, ir.soldenix.R.id.til_mobile, "field 'til_Mobile'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.title, "field 'title'");
    target.title = finder.castView(view, ir.soldenix.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.address, "field 'address'");
    target.address = finder.castView(view, ir.soldenix.R.id.address, "field 'address'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.price, "field 'price'");
    target.price = finder.castView(view, ir.soldenix.R.id.price, "field 'price'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.description, "field 'description'");
    target.description = finder.castView(view, ir.soldenix.R.id.description, "field 'description'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, ir.soldenix.R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.error_category, "field 'errorCategory'");
    target.errorCategory = finder.castView(view, ir.soldenix.R.id.error_category, "field 'errorCategory'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.type_advertiser, "field 'spinnerType'");
    target.spinnerType = finder.castView(view, ir.soldenix.R.id.type_advertiser, "field 'spinnerType'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.choose_city, "field 'chooseCity'");
    target.chooseCity = finder.castView(view, ir.soldenix.R.id.choose_city, "field 'chooseCity'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.choose_town, "field 'chooseTown'");
    target.chooseTown = finder.castView(view, ir.soldenix.R.id.choose_town, "field 'chooseTown'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.discuss, "field 'checkBox'");
    target.checkBox = finder.castView(view, ir.soldenix.R.id.discuss, "field 'checkBox'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.choose_category, "field 'chooseCategory'");
    target.chooseCategory = finder.castView(view, ir.soldenix.R.id.choose_category, "field 'chooseCategory'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.add_ads, "field 'addAds'");
    target.addAds = finder.castView(view, ir.soldenix.R.id.add_ads, "field 'addAds'");
    view = finder.findRequiredView(source, ir.soldenix.R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, ir.soldenix.R.id.progress_bar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * This protected hook lets a subclass binder return an unbinder that clears its own extra fields
   * as well.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ir.soldenix.fragment.AddAdvertisingFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Null marks the bindings as already
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the fragment be collected even if this unbinder object is
      // kept.
      target = null;
    }

    /**
     * Nulls every field that bind set, the same eighteen. An overriding subclass can call this and
     * then clear its own fields.
     */
    protected void unbind(T target) {
      target.selectImage = null;
      target.relativeLayout = null;
      target.til_Title = null;
      target.til_Description = null;
      target.til_Mobile = null;
      target.title = null;
      target.address = null;
      target.price = null;
      target.description = null;
      target.mobile = null;
      target.errorCategory = null;
      target.spinnerType = null;
      target.chooseCity = null;
      target.chooseTown = null;
      target.checkBox = null;
      target.chooseCategory = null;
      target.addAds = null;
      target.progressBar = null;
    }
  }
}
