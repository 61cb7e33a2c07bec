/*
 * Two stateless single-method listeners, one for reading reviews and one for creating a review.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Reviews requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Reviews {

    public interface IReviewsModel {
        void onReviewsListner(String response);
    }

    public interface IReviewsCreateModel {
        void onReviewsCreateListner(String response);
    }
}
