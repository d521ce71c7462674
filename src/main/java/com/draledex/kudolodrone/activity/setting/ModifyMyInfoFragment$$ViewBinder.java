/*
 * Binds ModifyMyInfoFragment's package-visible fields and its onClick handler to the views of an
 * inflated layout, and returns an object that later undoes that binding. bind looks up each
 * required id in source and casts the view where the field has a narrower type. It sends clicks on
 * six views to the fragment's onClick and records those six on the returned InnerUnbinder, so
 * their listeners can be removed later. unbind may run only once after bind, because its last step
 * clears the target reference.
 */
package com.draledex.kudolodrone.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

/**
 * The type bound lets every field write compile against ModifyMyInfoFragment, and the shared
 * package is what gives this class access to those package-visible fields.
 */
public class ModifyMyInfoFragment$$ViewBinder<T extends com.draledex.kudolodrone.activity.setting.ModifyMyInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be stored on it as soon as that
    // view is found; createUnbinder is the hook where a subclass binder could supply its own
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing any of these ids stops binding rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRootView = view;
    // One lookup serves both the tvSave field and the click handler, and the view is kept on the
    // unbinder because unbind must later detach this listener.
    view = finder.findRequiredView(source, R.id.actionbar_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.actionbar_save, "field 'tvSave'");
    unbinder.actionbarSaveView = view;
    // The debouncing listener collapses rapid repeated taps into one call; all six listeners
    // forward to the same target.onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    unbinder.avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views with no click handler are only assigned to the target and are not kept on the
    // unbinder, since unbind has no listener to clear on them.
    view = finder.findRequiredView(source, R.id.emailRoot, "field 'mEmailRoot'");
    target.mEmailRoot = view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.emailCheckBottomView, "field 'mEmailCheckBottomView'");
    target.mEmailCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.emailunCheckBottomView, "field 'mEmailunCheckBottomView'");
    target.mEmailunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.nick, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.nick, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.nickCheckBottomView, "field 'mNickCheckBottomView'");
    target.mNickCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.nickunCheckBottomView, "field 'mNickunCheckBottomView'");
    target.mNickunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.sex, "field 'mSex' and method 'onClick'");
    target.mSex = finder.castView(view, R.id.sex, "field 'mSex'");
    unbinder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.remarkCheckBottomView, "field 'mRemarkCheckBottomView'");
    target.mRemarkCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.remarkunCheckBottomView, "field 'mRemarkunCheckBottomView'");
    target.mRemarkunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.country, "field 'mCountry' and method 'onClick'");
    target.mCountry = finder.castView(view, R.id.country, "field 'mCountry'");
    unbinder.countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.nameCheckBottomView, "field 'mNameCheckBottomView'");
    target.mNameCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.nameunCheckBottomView, "field 'mNameunCheckBottomView'");
    target.mNameunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.tel, "field 'mTel'");
    target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
    view = finder.findRequiredView(source, R.id.telCheckBottomView, "field 'mTelCheckBottomView'");
    target.mTelCheckBottomView = view;
    // This layout id is spelled with a capital U while the field is not, and the pairing between
    // them holds only because both are written out here.
    view = finder.findRequiredView(source, R.id.telUnCheckBottomView, "field 'mTelunCheckBottomView'");
    target.mTelunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthday' and method 'onClick'");
    target.mBirthday = finder.castView(view, R.id.birthday, "field 'mBirthday'");
    unbinder.birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'mDetailAddress'");
    target.mDetailAddress = finder.castView(view, R.id.detailAddress, "field 'mDetailAddress'");
    view = finder.findRequiredView(source, R.id.detailAddressCheckBottomView, "field 'mDetailAddressCheckBottomView'");
    target.mDetailAddressCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.detailAddressunCheckBottomView, "field 'mDetailAddressunCheckBottomView'");
    target.mDetailAddressunCheckBottomView = view;
    // The back button has no field on the fragment; it is looked up only to attach the handler,
    // and it is stored so that unbind can detach that handler.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment until unbind and keeps the six views whose click listeners bind attached.
   */
  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.setting.ModifyMyInfoFragment> implements Unbinder {
    private T target;

    View actionbarSaveView;

    View avatarView;

    View sexView;

    View countryView;

    View birthdayView;

    View actionbarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so unbinding happens once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the unbinder stop holding the fragment and is also what the
      // check above relies on to detect a repeat call.
      target = null;
    }

    /**
     * Nulls every field that bind set and detaches the six click listeners, while the view
     * references held on this unbinder stay set.
     */
    protected void unbind(T target) {
      target.mRootView = null;
      actionbarSaveView.setOnClickListener(null);
      target.tvSave = null;
      avatarView.setOnClickListener(null);
      target.mAvatar = null;
      target.mEmailRoot = null;
      target.mEmail = null;
      target.mEmailCheckBottomView = null;
      target.mEmailunCheckBottomView = null;
      target.mNick = null;
      target.mNickCheckBottomView = null;
      target.mNickunCheckBottomView = null;
      sexView.setOnClickListener(null);
      target.mSex = null;
      target.mRemark = null;
      target.mRemarkCheckBottomView = null;
      target.mRemarkunCheckBottomView = null;
      countryView.setOnClickListener(null);
      target.mCountry = null;
      target.mName = null;
      target.mNameCheckBottomView = null;
      target.mNameunCheckBottomView = null;
      target.mTel = null;
      target.mTelCheckBottomView = null;
      target.mTelunCheckBottomView = null;
      birthdayView.setOnClickListener(null);
      target.mBirthday = null;
      target.mDetailAddress = null;
      target.mDetailAddressCheckBottomView = null;
      target.mDetailAddressunCheckBottomView = null;
      actionbarBackView.setOnClickListener(null);
    }
  }
}
