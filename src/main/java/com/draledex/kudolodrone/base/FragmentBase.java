/*
 * Base fragment with shared helpers that run against the host activity: a reusable progress
 * dialog, toasts, alert dialogs, activity launching with slide animations, fragment replace and
 * pop on the activity's support FragmentManager, a network check and keyboard control. Toast,
 * dialog and network helpers return quietly when the fragment is detached. The launch, finish and
 * fragment-transaction helpers call getActivity() directly, so they need an attached fragment.
 * mainApp is only set once onCreate has run.
 */
package com.draledex.kudolodrone.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.utils.LogUtils;

public abstract class FragmentBase extends Fragment {
    /**
     * Created when the fragment object is constructed, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    public Handler mHandler = new Handler();
    public ProgressDialog mProgressDialog;
    public MyApplication mainApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the application class is MyApplication; any other class fails this cast.
        mainApp = (MyApplication) getActivity().getApplication();
    }

    public void defaultFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void initProgressDialog() {
        initProgressDialog(getString(R.string.loading));
    }

    protected void initProgressDialog(String msg) {
        initProgressDialog(msg, false);
    }

    /**
     * One dialog is created lazily and then reused, with its message and cancelable flag updated
     * on each call. Any exception from creating or showing it is printed and swallowed.
     */
    protected void initProgressDialog(String msg, boolean isCancelable) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(isCancelable);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void initCloseProgressDialog() {
        try {
            // Cancels only a dialog that is showing, and keeps the instance for the next
            // initProgressDialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toast的使用
     */

    protected void showShortToast(int resId) {
        // Checked first because getString also fails when the fragment is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected void showShortToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showLongToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG)
                    .show();
        }
    }

    protected void showLongToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    protected void showLogDebug(String msg) {
        LogUtils.d(msg);
    }

    protected void showLogError(String msg) {
        LogUtils.e(msg);
    }

    /**
     * 开启activity
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * The slide-left transition must be set right after startActivity to apply to this launch.
     * getActivity() is not null-checked here.
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    protected void startActivity(String action) {
        startActivity(action, null);
    }

    protected void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Returns null when detached, so callers must check the result before using it.
     */
    protected AlertDialog showDemoAlertDialog(String message) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    protected AlertDialog showAlertDialog(String title, String message) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setCancelable(true).setMessage(message).show();
    }

    protected AlertDialog showAlertDialog(String title, String message,
                                          String positiveText,
                                          DialogInterface.OnClickListener onPositiveClickListener) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setCancelable(true).setMessage(message)
                .setPositiveButton(positiveText, onPositiveClickListener)
                .show();
    }

    protected AlertDialog showAlertDialog(String message, String positiveText,
                                          DialogInterface.OnClickListener onPositiveClickListener) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositiveClickListener)
                .show();
    }

    protected AlertDialog showAlertDialog(String message, String positiveText,
                                          DialogInterface.OnClickListener onPositiveClickListener,
                                          String negativeText,
                                          DialogInterface.OnClickListener onNegativeClickListener) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositiveClickListener)
                .setNegativeButton(negativeText, onNegativeClickListener)
                .show();
    }

    protected AlertDialog showAlertDialog(String title, String message,
                                          String positiveText,
                                          DialogInterface.OnClickListener onPositiveClickListener,
                                          String negativeText,
                                          DialogInterface.OnClickListener onNegativeClickListener) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setCancelable(true).setMessage(message)
                .setPositiveButton(positiveText, onPositiveClickListener)
                .setNegativeButton(negativeText, onNegativeClickListener)
                .show();
    }

    /**
     * The title shown comes from R.string.friendly_tips.
     */
    protected AlertDialog showAlertDialog(String title, String message,
                                          int icon, String positiveText,
                                          DialogInterface.OnClickListener onPositiveClickListener,
                                          String negativeText,
                                          DialogInterface.OnClickListener onNegativeClickListener) {
        if (getActivity() == null)
            return null;
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.friendly_tips))
                .setCancelable(true).setMessage(message).setIcon(icon)
                .setPositiveButton(positiveText, onPositiveClickListener)
                .setNegativeButton(negativeText, onNegativeClickListener)
                .show();
    }

    /**
     * overridePendingTransition is called right after finish so the slide-right exit animation
     * applies to this close.
     */
    public void finish() {
        getActivity().finish();
        // 退出Activity后进入的动画
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /***
     * 检查网络状态 是否可用
     */
    protected boolean isNetworkAvailable() {
        // Returns false when detached, and also when no network reports CONNECTED. A toast is
        // shown only when the connectivity service itself is missing.
        if (getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    // Returns true as soon as any network of any type is CONNECTED.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } else {
                Toast.makeText(context, getString(R.string.no_available_connection),
                        Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    public Fragment findFragmentByTag(String tagName) {
        return getActivity().getSupportFragmentManager().findFragmentByTag(
                tagName);
    }

    public void replaceFragment(int containerid, Fragment targetFragment,
                                String tagName) {
        // Each replacement is added to the back stack under tagName, so popBackStack(tagName) can
        // return to it. commitAllowingStateLoss avoids an exception when this runs after the
        // activity saved its state, but that transaction can then be lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerid, targetFragment, tagName).addToBackStack(tagName).commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment targetFragment, String tagName) {
        // Same as the method above, but always targets the R.id.container view.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, targetFragment, tagName).addToBackStack(tagName).commitAllowingStateLoss();
    }

    public void popBackStack(String tagName, int type) {
        getActivity().getSupportFragmentManager().popBackStack(tagName, type);
    }

    public void popBackStack(String tagName) {
        // Flag 0 pops the entries above the one named tagName and keeps that entry. Passing
        // FragmentManager.POP_BACK_STACK_INCLUSIVE also removes it.
        popBackStack(tagName, 0);
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        try {
            // peekDecorView returns null before the window's decor exists, and then nothing is
            // done. Exceptions such as a detached activity are printed and swallowed.
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示输入法
     */
    public void showKeyboard() {
        try {
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Targets the focused view when there is one, otherwise the decor view itself.
                inputmanger.showSoftInput(view.findFocus() != null ? view.findFocus() : view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
