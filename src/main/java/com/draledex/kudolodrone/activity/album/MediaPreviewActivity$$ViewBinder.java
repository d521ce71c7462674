/*
 * Copies the preview activity's layout views into its annotated fields and clears them again. bind
 * looks up each id in source through Finder, which fails at once if a required view is missing,
 * casts the view to the field's type, and returns an InnerUnbinder that holds the target. Calling
 * unbind on that object later sets the same eight fields back to null.
 */
package com.draledex.kudolodrone.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.HackyViewPager;

public class MediaPreviewActivity$$ViewBinder<T extends MediaPreviewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // mRootView is a plain View, so it needs no cast. The other fields go through castView, which
    // reports a view of the wrong type using the description string.
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.hvp_image_view, "field 'imageViewPager'");
    target.imageViewPager = finder.castView(view, R.id.hvp_image_view, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.tv_pager, "field 'tvPager'");
    target.tvPager = finder.castView(view, R.id.tv_pager, "field 'tvPager'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.iv_sync, "field 'ivSync'");
    target.ivSync = finder.castView(view, R.id.iv_sync, "field 'ivSync'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    return unbinder;
  }

  /**
   * A subclass of this binder can override this hook to return its own InnerUnbinder that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MediaPreviewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag. unbind works once, and a second call throws instead
      // of clearing an activity that is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null every field that bind sets. A field added to bind but not here would keep its
     * view after unbinding.
     */
    protected void unbind(T target) {
      target.mRootView = null;
      target.ivBack = null;
      target.tvTitle = null;
      target.imageViewPager = null;
      target.tvPager = null;
      target.ivShare = null;
      target.ivSync = null;
      target.ivDelete = null;
    }
  }
}
