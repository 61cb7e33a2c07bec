/*
 * Declares only the nested ServiceHour type, where each instance pairs a day with its timings,
 * both kept as read-only text.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Data of the current branch.
 */
public class GetCurrentBranchListVO {

    /** Opening hours of one day. */
    public static class ServiceHour {

        private String day;
        private String timings;

        public String getDay() {
            return day;
        }

        public String getTimings() {
            return timings;
        }
    }
}
