/*
 * Read-only holder; getContent returns null until content is filled in.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * About-us text of a branch (answer of getAboutUs).
 */
public class About {

    private String content;

    public String getContent() {
        return content;
    }
}
