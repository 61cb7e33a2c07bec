/*
 * Only isDelivery and isPickup have setters, so these two order-type flags are the only values
 * code can change after the object is built. id and companyId stay read-only.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * The branch currently shown.
 */
public class BranchesViewVO {

    private String id;
    private String companyId;
    private String isDelivery;
    private String isPickup;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }
}
