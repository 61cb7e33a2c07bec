/*
 * Holds one branch's settings as received: which order types it offers, a buffer in minutes for
 * each order type, display switches and attached documents. All values are read-only through
 * getters.
 */
package takeaway.com.takeawaydomainframework.dao;

import java.util.ArrayList;

/**
 * One branch of the branch list, with its order types and buffer times.
 */
public class BranchesListVO {

    private String id;
    private String name;
    private String status;
    /**
     * These order-type and display flags are strings, not booleans, so callers must compare their
     * text.
     */
    private String is_delivery;
    private String is_pickup;
    private String is_shipping;
    private String is_cool_locker;
    private String is_smart_store;
    private String enable_gridview_search;
    private String price_visible;
    /**
     * Buffer minutes are also text and must be parsed before arithmetic, for example
     * Integer.parseInt("20") gives 20. Null or non-numeric text makes parsing throw.
     */
    private String pickup_buffer_minutes;
    private String delivery_buffer_minutes;
    private String cool_locker_buffer_minutes;
    private String smart_store_buffer_minutes;
    /**
     * Has no initializer, so it stays null until assigned; check it before iterating.
     */
    private ArrayList<PdfFiles> pdfFiles;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public String getIs_pickup() {
        return is_pickup;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public String getIs_cool_locker() {
        return is_cool_locker;
    }

    public String getIs_smart_store() {
        return is_smart_store;
    }

    public String getEnable_gridview_search() {
        return enable_gridview_search;
    }

    public String getPrice_visible() {
        return price_visible;
    }

    public String getPickup_buffer_minutes() {
        return pickup_buffer_minutes;
    }

    public String getDelivery_buffer_minutes() {
        return delivery_buffer_minutes;
    }

    public String getCool_locker_buffer_minutes() {
        return cool_locker_buffer_minutes;
    }

    public String getSmart_store_buffer_minutes() {
        return smart_store_buffer_minutes;
    }

    public ArrayList<PdfFiles> getPdfFiles() {
        return pdfFiles;
    }

    /** A document of the branch (menu card etc.). */
    public static class PdfFiles {

        private String name;
        private String link;
        private String type;
        private String doc_link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getType() {
            return type;
        }

        public String getDoc_link() {
            return doc_link;
        }
    }
}
