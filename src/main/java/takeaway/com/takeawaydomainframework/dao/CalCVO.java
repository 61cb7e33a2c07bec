/*
 * Mutable holder for one cart line's prices and its branch, set field by field by the caller.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Price parts of one cart line.
 */
public class CalCVO {

    /**
     * Not computed from the other prices: it is 0.0 until set and is not updated when they change.
     * Doubles carry binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004, so round
     * before showing a sum.
     */
    private double totalPrice;
    private double itemPrice;
    private double attributePrice;
    private double extraToppingPrice;
    private String branchId;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(double attributePrice) {
        this.attributePrice = attributePrice;
    }

    public double getExtraToppingPrice() {
        return extraToppingPrice;
    }

    public void setExtraToppingPrice(double extraToppingPrice) {
        this.extraToppingPrice = extraToppingPrice;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
