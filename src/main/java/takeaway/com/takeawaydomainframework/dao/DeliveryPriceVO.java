/*
 * Read-only; delivery_charge is text, so parse it before adding it to a total.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Delivery charge answer for the chosen address.
 */
public class DeliveryPriceVO {

    private String delivery_charge;

    public String getDelivery_charge() {
        return delivery_charge;
    }
}
