/*
 * One stateless single-method listener for the gallery answer, usable as a lambda.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Gallery requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Gallery {

    public interface IGalleryListner {
        void onGalleryCallListener(String response);
    }
}
