/*
 * Holds one order of the history, with every value, including amount, times and status, kept as a
 * String, so any parsing or formatting is left to whoever reads the getters. There are no setters
 * and no constructor, so the fields can only be filled by reflection, such as a JSON mapper.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * An order of the user's order history.
 */
public class OrderListVO {

    private String id;
    private String order_number;
    private String branch_name;
    private String delivery_type;
    private String delivery_time;
    private String created;
    private String total_amount;
    private String payment_type;
    private String status;

    public String getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getCreated() {
        return created;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getStatus() {
        return status;
    }
}
