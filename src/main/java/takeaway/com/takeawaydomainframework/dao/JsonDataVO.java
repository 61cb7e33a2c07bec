package takeaway.com.takeawaydomainframework.dao;

/**
 * The order payload sent with an order update or payment.
 */
public class JsonDataVO {

    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
