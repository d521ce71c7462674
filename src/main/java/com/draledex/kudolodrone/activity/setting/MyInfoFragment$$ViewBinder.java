/*
 * Wires MyInfoFragment's eleven display views into its fields by id and routes clicks on the
 * modify and back views to the fragment's onClick. The returned InnerUnbinder keeps those two
 * clickable views, so unbind can remove their listeners and then null every field. Lookups are all
 * required, so a missing id stops binding.
 */
package com.draledex.kudolodrone.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class MyInfoFragment$$ViewBinder<T extends MyInfoFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it can keep the clickable views as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_modify, "field 'actionBarModify' and method 'onClick'");
    target.actionBarModify = finder.castView(view, R.id.actionbar_modify, "field 'actionBarModify'");
    // Kept only so unbind can clear this listener later. The field itself is cleared separately.
    unbinder.modifyView = view;
    // A debouncing listener drops a click that follows another too quickly, which stops rapid
    // double taps from firing onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickname'");
    target.mNickname = finder.castView(view, R.id.nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.country, "field 'mCountry'");
    target.mCountry = finder.castView(view, R.id.country, "field 'mCountry'");
    view = finder.findRequiredView(source, R.id.otherInfo, "field 'mOtherInfo'");
    target.mOtherInfo = finder.castView(view, R.id.otherInfo, "field 'mOtherInfo'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tel, "field 'mTel'");
    target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'mDetailAddress'");
    target.mDetailAddress = finder.castView(view, R.id.detailAddress, "field 'mDetailAddress'");
    // The back button is bound only for clicks and has no field on the fragment, so the unbinder
    // is the only holder of this view.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyInfoFragment> implements Unbinder {
    private T target;

    /**
     * Set during bind and read only by unbind to remove the click listener. The same applies to
     * backView.
     */
    View modifyView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws instead of repeating
      // the cleanup.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed as well as fields being nulled, so a late click can no longer reach
      // the fragment after unbinding.
      modifyView.setOnClickListener(null);
      target.actionBarModify = null;
      target.mAvatar = null;
      target.mNickname = null;
      target.mSex = null;
      target.mCountry = null;
      target.mOtherInfo = null;
      target.mEmail = null;
      target.mName = null;
      target.mTel = null;
      target.mBirthday = null;
      target.mDetailAddress = null;
      backView.setOnClickListener(null);
    }
  }
}
