/*
 * Adds helpers for screens whose host implements IHomeFragmentListener: reaching that listener,
 * short toasts and closing the keyboard, each doing nothing when the fragment is detached.
 */
package com.almevio.app.base;

import android.widget.Toast;

import com.almevio.app.Interfaces.IHomeFragmentListener;
import com.almevio.app.Utils.Utils;

/**
 * Base of the screens hosted by HomeActivity.
 */
public abstract class HomeBaseFragment extends BaseFragment {

    /**
     * Null when the fragment is detached or its activity does not implement the listener, so
     * callers must check.
     */
    public IHomeFragmentListener getFragmentListener() {
        if (getActivity() instanceof IHomeFragmentListener) {
            return (IHomeFragmentListener) getActivity();
        }
        return null;
    }

    public void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void closeKeyboard() {
        if (getActivity() != null) {
            Utils.closeKeyBoard(getActivity());
        }
    }

    /**
     * Returns true to keep the screen when back is pressed; the host asks before it goes back.
     */
    public boolean onBackPressed() {
        // The default lets the host go back normally.
        return false;
    }
}
