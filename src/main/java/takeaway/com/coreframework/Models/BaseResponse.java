/*
 * Gson fills these fields by name from the JSON, so the snake_case names must match the server's
 * keys. Missing numeric keys stay 0, and a missing data stays null.
 */
package takeaway.com.coreframework.Models;

/**
 * Envelope of every server answer; data holds the typed payload.
 */
public class BaseResponse<T> {

    private int status;
    private String message;
    private T data;
    private int notification_count;
    private int item_count;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getNotification_count() {
        return notification_count;
    }

    public int getItem_count() {
        return item_count;
    }
}
