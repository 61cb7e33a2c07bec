/*
 * Keeps a saved address as received, with getters only, plus one writable flag for marking it in
 * the app.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * A delivery address of the user; selected is a client-side mark.
 */
public class AddressVO {

    /**
     * Ids are Strings, so compare them with equals, not ==.
     */
    private String id;
    private String name;
    private String address1;
    private String address2;
    private String postcode;
    private String mobile;
    private String customer_id;
    private String additional_information;
    private String googleAddress;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getAdditional_information() {
        return additional_information;
    }

    public String getGoogleAddress() {
        return googleAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The flag starts false, and nothing here clears other addresses, so choosing a new address
     * means unmarking the previous one yourself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
