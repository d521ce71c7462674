/*
 * Binds the download page's two views from a layout source into the fragment's fields and returns
 * an unbinder that clears them. bind looks up each view by id, casts it to its field type and
 * assigns it, then returns the unbinder made by createUnbinder. Unbinding is allowed once;
 * afterwards both fields are null.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.StripProgressBarAnimation;

public class DownloadFirmwareFragment$$ViewBinder<T extends com.draledex.kudolodrone.activity.upgrade.DownloadFirmwareFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view = finder.findRequiredView(source, R.id.spb_download, "field 'spbDownload'");
    target.spbDownload = (StripProgressBarAnimation) finder.castView(view, R.id.spb_download, "field 'spbDownload'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.upgrade.DownloadFirmwareFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the fragment's references are dropped; the views themselves are left untouched.
     */
    protected void unbind(T target) {
      target.tvNext = null;
      target.spbDownload = null;
    }
  }
}
