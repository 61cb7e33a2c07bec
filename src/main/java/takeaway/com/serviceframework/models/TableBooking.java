/*
 * One stateless single-method listener for the table-booking answer, usable as a lambda.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the TableBooking requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class TableBooking {

    public interface IBookATableModel {
        void onTabbleBookingListner(String response);
    }
}
