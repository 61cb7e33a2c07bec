/*
 * Mostly public fields that the caller fills directly; only paymentType sits behind accessors.
 * items and each Item's three name lists start as empty lists, so code can add to them without
 * null checks.
 */
package takeaway.com.takeawaydomainframework.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The order as the cart sends it with the order create, and again (with its id) with the order
 * update or payment.
 */
public class JsonDataVO {

    private String paymentType;
    public String order_id;
    public String user_id;
    public String branch_id;
    public String company_id;
    public String delivery_type;
    public String delivery_time;
    public String start_slot_time;
    public String end_slot_time;
    public String address_id;
    public String special_request;
    /**
     * Is 0 when no offer is set, since an int cannot be null.
     */
    public int offer_id;
    /**
     * The four amounts are independent doubles; nothing here derives one from the others, so the
     * caller must keep them consistent.
     */
    public double sub_total;
    public double discount;
    public double delivery_charge;
    public double total_amount;
    public List<Item> items = new ArrayList<>();

    public static class Item {
        public String id;
        public String name;
        public int quantity;
        public double price;
        /** The names of the chosen attribute values, toppings and option values. */
        public List<String> attributes = new ArrayList<>();
        public List<String> toppings = new ArrayList<>();
        public List<String> options = new ArrayList<>();
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
