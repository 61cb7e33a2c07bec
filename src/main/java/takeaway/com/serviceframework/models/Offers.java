/*
 * Four stateless single-method listeners for listing and applying offers. Each has its own method
 * name, so one class can implement them all and still tell the answers apart.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Offers requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Offers {

    public interface IOffersListner {
        void onOffersCallListener(String response);
    }

    public interface IApplyIOffersListner {
        void onApplyOffersCallListener(String response);
    }

    public interface IApplyNextOffersListner {
        void onApplyNextOffersCallListener(String response);
    }

    public interface INextApplyOffersListner {
        void onNextOffersCallListener(String response);
    }
}
