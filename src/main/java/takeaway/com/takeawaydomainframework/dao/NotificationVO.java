/*
 * Read-only notification record; created is kept as text, so any date sorting or formatting must
 * parse it first.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * A notification of the user.
 */
public class NotificationVO {

    private String id;
    private String title;
    private String message;
    private String created;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated() {
        return created;
    }
}
