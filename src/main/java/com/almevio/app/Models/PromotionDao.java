/*
 * Plain bean with only getters and setters. Every field, created included, is kept as the raw
 * string given, so any parsing or date formatting is up to the code that displays it.
 */
package com.almevio.app.Models;

/**
 * One promotion (push message) of the shop, as getPushMessages answers it.
 */
public class PromotionDao {
    private String id;
    private String title;
    private String message;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
