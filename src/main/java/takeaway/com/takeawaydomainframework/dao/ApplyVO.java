package takeaway.com.takeawaydomainframework.dao;

/**
 * Result of applying an offer, kept on the application.
 */
public class ApplyVO {
}
