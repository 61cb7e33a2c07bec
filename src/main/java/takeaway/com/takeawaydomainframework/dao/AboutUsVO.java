/*
 * Holds no state, only the single-method listener interface, usable as a lambda.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Holds the listener of the about-us request.
 */
public class AboutUsVO {

    public interface IAboutUsModel {
        void onAboutUsListener(String response);
    }
}
