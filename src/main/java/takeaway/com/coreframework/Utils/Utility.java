/*
 * Stateless helpers called directly on the class. Each takes the view, context or activity it
 * works on, so any screen can use it.
 */
package takeaway.com.coreframework.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

/**
 * Small static helpers shared by the screens: logging, messages, keyboard and input checks.
 */
public class Utility {

    public static void showLog(String tag, String message, boolean show) {
        if (show) {
            // The empty-string prefix makes a null message log as "null".
            Log.d(tag, "" + message);
        }
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * An alert with one OK button; the listener (may be null) runs on OK.
     */
    public static void showAlertBox(Context context, String message, DialogInterface.OnClickListener listener) {
        // Not cancelable: back and outside taps do not close it, so OK is the only way out. With a
        // null listener the button just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // A new View avoids calling getWindowToken on null. That view is not attached to a
            // window, so its token is null.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        // Null is rejected before the matcher is built, because Pattern.matcher throws on null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Digits only (an optional leading +), 6 to 15 of them. */
    public static boolean isValidMobile(String mobile) {
        // matches needs the whole string to fit, so "+12345678" passes and "123 456" fails on the
        // space.
        return mobile != null && mobile.matches("\\+?[0-9]{6,15}");
    }

    /** A card expiry month, 1 to 12 ("01" allowed). */
    public static boolean isValidMonth(String month) {
        try {
            // trim accepts " 7 "; null or non-numeric text ends in the catch and gives false.
            int m = Integer.parseInt(month.trim());
            return m >= 1 && m <= 12;
        } catch (Exception e) {
            return false;
        }
    }

    /** The text with its first letter in upper case; null gives "". */
    public static String upperStringConverter(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // Only the first character changes and the rest keeps its case: "aBC" gives "ABC".
        // toUpperCase uses the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
