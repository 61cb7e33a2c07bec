/*
 * The signed-in user. Only the four profile fields have setters, so a profile edit can update this
 * object in place while id, token and notification_count keep the values first received.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * The logged-in user, as the login and sign-up answers return it.
 */
public class LoginVO {

    private String id;
    private String token;
    /**
     * An int, so it is 0 both when there are no notifications and when no count was given.
     */
    private int notification_count;
    private String firstname;
    private String lastname;
    private String email;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int getNotification_count() {
        return notification_count;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Leaves out token and notification_count, so logging the object does not print the token.
     */
    @Override
    public String toString() {
        return "LoginVO{id=" + id + ", firstname=" + firstname + ", lastname=" + lastname + ", email=" + email + ", mobile=" + mobile + "}";
    }
}
