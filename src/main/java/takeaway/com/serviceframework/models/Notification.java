/*
 * One stateless single-method listener for the notification answer, usable as a lambda.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Notification requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Notification {

    public interface INotificationResponse {
        void onNotificationSuccess(String response);
    }
}
