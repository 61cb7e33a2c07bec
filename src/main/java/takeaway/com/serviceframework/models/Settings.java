/*
 * Holds one stateless single-method listener, usable as a lambda.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Settings requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Settings {

    public interface ISettingsModel {
        void onSettingsListner(String response);
    }
}
