/*
 * Binds the preview screen's back button, image pager and page counter to the activity's fields,
 * and clears them again. bind looks up each view by id through the Finder, casts it into the
 * matching field and returns an unbinder that holds the activity. The unbinder nulls the same
 * three fields and can be used only once.
 */
package com.draledex.kudolodrone.activity.flyControl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.HackyViewPager;

public class MediaPreviewInFlyControlActivity$$ViewBinder<T extends MediaPreviewInFlyControlActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so a subclass's createUnbinder sees the target
    // before its fields are set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only used in the error text if the id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.hvp_image_view, "field 'imageViewPager'");
    target.imageViewPager = (HackyViewPager) finder.castView(view, R.id.hvp_image_view, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.tv_pager, "field 'tvPager'");
    target.tvPager = (TextView) finder.castView(view, R.id.tv_pager, "field 'tvPager'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MediaPreviewInFlyControlActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is set to null after the first unbind, so a second call ends here with an
      // exception instead of touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear the same fields that bind sets, or stale view references stay on the
     * activity.
     */
    protected void unbind(T target) {
      target.ivBack = null;
      target.imageViewPager = null;
      target.tvPager = null;
    }
  }
}
