/*
 * Holds a branch's review list with its rating count and average, both as Strings, plus a flag
 * about the current user, and nests the single-review type used for the list. Like the other value
 * objects it has only getters, so its fields are filled by reflection and stay null when a value
 * is absent.
 */
package takeaway.com.takeawaydomainframework.dao;

import java.util.ArrayList;

/**
 * Reviews of a branch with totals; isreview tells whether the user has reviewed already.
 */
public class ReviewsVO {

    private ArrayList<Reviews> reviews;
    /**
     * Boxed Boolean, so getIsreview() can return null, and unboxing that into a boolean would
     * throw a NullPointerException.
     */
    private Boolean isreview;
    private String totalRatings;
    private String avgRating;

    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public Boolean getIsreview() {
        return isreview;
    }

    public String getTotalRatings() {
        return totalRatings;
    }

    public String getAvgRating() {
        return avgRating;
    }

    /** One review. */
    public static class Reviews {

        private String firstname;
        private String created;
        private String rating;
        private String reviewSubject;
        private String reviewText;

        public String getFirstname() {
            return firstname;
        }

        public String getCreated() {
            return created;
        }

        public String getRating() {
            return rating;
        }

        public String getReviewSubject() {
            return reviewSubject;
        }

        public String getReviewText() {
            return reviewText;
        }
    }
}
