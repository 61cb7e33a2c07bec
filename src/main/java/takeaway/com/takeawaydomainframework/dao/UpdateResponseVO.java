/*
 * Read-only holder for the thank-you text returned after a payment.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Answer of a payment.
 */
public class UpdateResponseVO {

    private String thankYouMsg;

    public String getThankYouMsg() {
        return thankYouMsg;
    }
}
