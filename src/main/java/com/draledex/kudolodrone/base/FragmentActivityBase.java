package com.draledex.kudolodrone.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;

/**
 * Activity-side twin of FragmentBase: the application, a reusable progress dialog, toasts, dialogs,
 * and fragment transactions into the layout's R.id.container. Helpers are public because hosted
 * fragments call them on their cast activity.
 */
public class FragmentActivityBase extends FragmentActivity {

    /**
     * Public so hosted fragments can reach the application through their activity.
     */
    public MyApplication mainApp;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the manifest's application class is MyApplication; any other class makes this
        // cast throw.
        mainApp = (MyApplication) getApplication();
    }

    /**
     * One dialog is reused for the activity's lifetime; only message and cancelability change.
     */
    public void initProgressDialog(String msg, boolean isCancelable) {
        // No dialog is shown on a finishing activity. Other failures to show are caught and only
        // printed.
        if (isFinishing()) {
            return;
        }
        try {
            // Created on first use and kept until the activity is destroyed.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(isCancelable);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initCloseProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // No cancel listener is set on this dialog here, so cancel() just closes it.
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShortToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelable dialog with a message and one positive button; null once the activity is
     * finishing.
     */
    public AlertDialog showAlertDialog(String message, String positiveText,
                                       DialogInterface.OnClickListener onPositiveClickListener) {
        if (isFinishing()) {
            return null;
        }
        // The shown dialog is returned so the caller can dismiss it.
        return new AlertDialog.Builder(this).setCancelable(true)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositiveClickListener)
                .show();
    }

    /**
     * Starts the activity with the same slide-in animation as FragmentBase.startActivity.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        // Must come right after startActivity for the animation to apply to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Replaces R.id.container with the fragment, tagged with its class name, not on the back
     * stack.
     */
    public void transFragment(Fragment fragment) {
        // The simple class name is the tag, so findFragmentByTag with that name finds the
        // fragment.
        transFragment(fragment, fragment.getClass().getSimpleName(), false);
    }

    /**
     * Replaces R.id.container with the fragment under this tag, not on the back stack.
     */
    public void transFragment(Fragment fragment, String tag) {
        transFragment(fragment, tag, false);
    }

    /**
     * Replaces R.id.container with the fragment under this tag; with addToBackStack the tag also
     * names the back-stack entry, so popFragment() returns to the previous fragment.
     */
    public void transFragment(Fragment fragment, String tag, boolean addToBackStack) {
        transFragmentWithId(fragment, R.id.container, tag, addToBackStack);
    }

    public void transFragmentWithId(Fragment fragment, int containerId, String tag, boolean addToBackStack) {
        // replace() removes whatever fragment the container holds before adding this one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // State loss is allowed so a transaction after onSaveInstanceState (e.g. from a network
        // callback) is not rejected.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Goes back to the previous fragment; with nothing on the back stack the activity finishes.
     */
    public void popFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // popBackStack() is asynchronous; the previous fragment is back only after the
            // transaction runs.
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so no dialog window outlives the activity.
        initCloseProgressDialog();
        super.onDestroy();
    }
}
