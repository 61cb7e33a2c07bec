/*
 * Declares only stateless single-method interfaces, one per address operation, so each can be
 * written as a lambda. Because every method has its own name, one class can implement several of
 * them and still tell which answer arrived.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Address requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Address {

    public interface IDeliveryAddressListModel {
        void onDeliveryAddressListListener(String response);
    }

    public interface IDeliveryAddressCreateModel {
        void onDeliveryAddressCreateListener(String response);
    }

    public interface IDeliveryAddressUpdateModel {
        void onDeliveryAddressUpdateListener(String response);
    }

    public interface IDeliveryAddressChargesModel {
        void onDeliveryAddressChargesListener(String response);
    }

    public interface IDeliveryAddressDeleteModel {
        void onDeliveryAddressDeleteListener(String response);
    }
}
