/*
 * Holds no state, only the single-method listener for the contact-us answer, usable as a lambda.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Holds the listener of the contact-us request.
 */
public class ContactUsVO {

    public interface IContactUsModel {
        void onContactUsListener(String response);
    }
}
