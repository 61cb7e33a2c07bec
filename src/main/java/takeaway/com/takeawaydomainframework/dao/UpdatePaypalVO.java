/*
 * Collects the payment type, transaction id, payment status, an account id and a JsonDataVO for an
 * order update. It has setters but no getters, so its values can only be read back by reflection,
 * such as a serializer writing the request body.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Body of the order update.
 */
public class UpdatePaypalVO {

    private String paymentType;
    private String transactionId;
    private String paymentStatus;
    private String stripeAccountId;
    private JsonDataVO data;

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setStripeAccountId(String stripeAccountId) {
        this.stripeAccountId = stripeAccountId;
    }

    public void setData(JsonDataVO data) {
        this.data = data;
    }
}
