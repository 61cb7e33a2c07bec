/*
 * Declares nothing but single-method listeners, covering account calls from login through account
 * deletion. Distinct method names let one class implement several at once and still see which call
 * answered. Any single one can be written as a lambda.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Login requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Login {

    public interface ILoginModel {
        void onLoginListner(String response);
    }

    public interface ISignUpModel {
        void onSignUpListener(String response);
    }

    public interface IForgotPasswordModel {
        void onForgotPasswordListener(String response);
    }

    public interface IForgotResetPasswordModel {
        void onForgotResetPasswordListener(String response);
    }

    public interface IUpdatePasswordModel {
        void onUpdatetPasswordListener(String response);
    }

    public interface ILogOutModel {
        void onLogOutListener(String response);
    }

    public interface ICompanyDetails {
        void onCompanyDetailsListener(String response);
    }

    public interface IDeleteAccount {
        void onDeleteAccountListener(String response);
    }
}
