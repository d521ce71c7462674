/*
 * Connects ShowPdfActivity's PDF viewer field and its back button to views found in the given
 * source, and returns an unbinder that undoes both. bind looks up each view by id and gives the
 * back view a debouncing click listener that forwards to onBackClick. The unbinder keeps the back
 * view so that unbind can detach that listener, and unbind may run only once.
 */
package com.draledex.kudolodrone.activity.showPdf;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.draledex.kudolodrone.R;

public class ShowPdfActivity$$ViewBinder<T extends ShowPdfActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    // Kept so unbind can remove the listener, because the activity has no field for this view.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShowPdfActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call throws here instead of
      // clearing the bindings again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pdfView = null;

      backView.setOnClickListener(null);
    }
  }
}
