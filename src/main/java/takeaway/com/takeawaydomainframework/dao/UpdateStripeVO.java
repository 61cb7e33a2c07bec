/*
 * Gathers amount, currency code, card token, email, secret key, payment type and a JsonDataVO for
 * the card payment request. The amount is a String, so its format is the caller's choice. Only
 * setters exist, so a reflective serializer must read the fields.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Body of the card payment.
 */
public class UpdateStripeVO {

    private String amount;
    private String currencyCode;
    private String stripeToken;
    private String email;
    private String secretKey;
    private String paymentType;
    private JsonDataVO data;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setData(JsonDataVO data) {
        this.data = data;
    }
}
