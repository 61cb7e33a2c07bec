/*
 * Stateless listeners for order, availability and payment calls. All but IOrdersUpdateModel have a
 * single method, so they can be lambdas. Their distinct method names let one class implement
 * several and still know which call answered.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Orders requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Orders {

    public interface IOrdersCreateModel {
        void onOrderCreateListner(String response);
    }

    /**
     * Has two methods, so it cannot be a lambda, and every implementer must also handle
     * onOrderFailedListner, which receives no response text.
     */
    public interface IOrdersUpdateModel {
        void onOrderUpdateListner(String response);

        /** A failed order update (no answer from the server). */
        void onOrderFailedListner();
    }

    public interface IOrdersViewModel {
        void onOrderViewListner(String response);
    }

    public interface IOrdersListModel {
        void onOrderListListner(String response);
    }

    public interface IReOrderModel {
        void onReOrderListener(String response);
    }

    public interface IGetCurrentBranchData {
        void onGetCurrentBrnachDataListner(String response);
    }

    public interface ICreatePaymentIntent {
        void onCreatePaymentIntentListner(String response);
    }

    public interface IConfirmPaymentIntent {
        void onConfirmPaymentIntentListner(String response);
    }

    public interface ICheckAvailability {
        void onCheckAvailabilityListner(String response);
    }

    public interface ICheckAvailableCoolLocker {
        void onCheckAvailableCoolLockerListner(String response);
    }

    public interface IGetStripeEmphemeralKey {
        void getStripeEmphemeralKey(String response);
    }
}
