/*
 * Connects the complete-info fragment to its layout. bind looks up each required view by id in the
 * source and casts it when the field has a narrower type than View. It then stores the view on the
 * target and gives the seven clickable views a debouncing listener that forwards to
 * target.onClick. Those seven views are also kept on an InnerUnbinder, which bind returns. Calling
 * its unbind once nulls every field that bind assigned and detaches the listeners; a second call
 * throws.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

/**
 * The type parameter lets the same binding code serve the fragment or any subclass of it. The
 * third argument of each finder call is the text that describes the binding, naming the field
 * and/or the onClick method it serves.
 */
public class CompleteInfoActivityFragment$$ViewBinder<T extends CompleteInfoActivityFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // mRootView is declared as plain View, so no cast is needed. The same holds for the
    // check/uncheck bottom-line views and mEmailRoot further down.
    view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.<ScrollView>castView(view, R.id.scrollView, "field 'mScrollView'");
    // The avatar view backs both a field and the click handler. After the cast it is also recorded
    // on the unbinder, so its listener can be removed later.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = finder.<ImageView>castView(view, R.id.avatar, "field 'mAvatar'");
    unbinder.avatarView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. Every
    // clickable view forwards to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickET, "field 'mNickET'");
    target.mNickET = finder.<EditText>castView(view, R.id.nickET, "field 'mNickET'");
    view = finder.findRequiredView(source, R.id.nickCheckBottomView, "field 'mNickCheckBottomView'");
    target.mNickCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.nickunCheckBottomView, "field 'mNickunCheckBottomView'");
    target.mNickunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.chooseSex, "field 'mChooseSex' and method 'onClick'");
    target.mChooseSex = finder.<TextView>castView(view, R.id.chooseSex, "field 'mChooseSex'");
    unbinder.chooseSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sexCheckBottomView, "field 'mSexCheckBottomView'");
    target.mSexCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.sexunCheckBottomView, "field 'mSexunCheckBottomView'");
    target.mSexunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.chooseCountry, "field 'mChooseCountry' and method 'onClick'");
    target.mChooseCountry = finder.<TextView>castView(view, R.id.chooseCountry, "field 'mChooseCountry'");
    unbinder.chooseCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.countryCheckBottomView, "field 'mCountryCheckBottomView'");
    target.mCountryCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.countryunCheckBottomView, "field 'mCountryunCheckBottomView'");
    target.mCountryunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.chooseAge, "field 'mChooseAge' and method 'onClick'");
    target.mChooseAge = finder.<TextView>castView(view, R.id.chooseAge, "field 'mChooseAge'");
    unbinder.chooseAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ageCheckBottomView, "field 'mAgeCheckBottomView'");
    target.mAgeCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.ageunCheckBottomView, "field 'mAgeunCheckBottomView'");
    target.mAgeunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.emailRoot, "field 'mEmailRoot'");
    target.mEmailRoot = view;
    view = finder.findRequiredView(source, R.id.emailET, "field 'mEmailET'");
    target.mEmailET = finder.<EditText>castView(view, R.id.emailET, "field 'mEmailET'");
    view = finder.findRequiredView(source, R.id.emailCheckBottomView, "field 'mEmailCheckBottomView'");
    target.mEmailCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.emailunCheckBottomView, "field 'mEmailunCheckBottomView'");
    target.mEmailunCheckBottomView = view;
    // The back, skip and save views have no field on the target, only a click binding. The
    // unbinder reference is the only handle kept for clearing their listeners.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_skip, "method 'onClick'");
    unbinder.actionbarSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saveAndLogin, "method 'onClick'");
    unbinder.saveAndLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own InnerUnbinder subtype with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target until unbind runs, plus the seven views whose click listeners must be
   * detached. Three of those views have no field on the target to reach them through.
   */
  protected static class InnerUnbinder<T extends CompleteInfoActivityFragment> implements Unbinder {
    private T target;

    View avatarView;

    View chooseSexView;

    View chooseCountryView;

    View chooseAgeView;

    View actionbarBackView;

    View actionbarSkipView;

    View saveAndLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared. A repeated unbind fails fast
      // instead of touching the views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) has finished, so the guard above trips on any later
      // call.
      target = null;
    }

    /**
     * Reverses bind: nulls each of the fields assigned there and removes the click listener from
     * each of the seven stored views. A subclass can override this to clear more, calling super to
     * keep this cleanup.
     */
    protected void unbind(T target) {
      target.mRootView = null;
      target.mScrollView = null;
      avatarView.setOnClickListener(null);
      target.mAvatar = null;
      target.mNickET = null;
      target.mNickCheckBottomView = null;
      target.mNickunCheckBottomView = null;
      chooseSexView.setOnClickListener(null);
      target.mChooseSex = null;
      target.mSexCheckBottomView = null;
      target.mSexunCheckBottomView = null;
      chooseCountryView.setOnClickListener(null);
      target.mChooseCountry = null;
      target.mCountryCheckBottomView = null;
      target.mCountryunCheckBottomView = null;
      chooseAgeView.setOnClickListener(null);
      target.mChooseAge = null;
      target.mAgeCheckBottomView = null;
      target.mAgeunCheckBottomView = null;
      target.mEmailRoot = null;
      target.mEmailET = null;
      target.mEmailCheckBottomView = null;
      target.mEmailunCheckBottomView = null;
      actionbarBackView.setOnClickListener(null);
      actionbarSkipView.setOnClickListener(null);
      saveAndLoginView.setOnClickListener(null);
    }
  }
}
