/*
 * Plain bean with no logic. Utils.onBufferTimeSet turns it into JSON with Gson and sends it to
 * checkAvailabilityApi, and Gson uses the field names as the keys, so the snake_case names are the
 * wire names and renaming a field changes the request.
 */
package com.almevio.app.Models;

/**
 * Body of the availability check (checkavailability): which branch, when and how the order is
 * to be handed over.
 */
public class CheckAvailabilityModel {
    private String company_id;
    private String branch_id;
    private String delivery_time;
    private String delivery_type;
    private double total_amount;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    /**
     * Utils.onBufferTimeSet overwrites this just before sending, as "yyyy-MM-dd HH:mm:00" built
     * from the picked day and time. The caller fills the other fields before opening the picker.
     */
    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
}
