/*
 * A category whose subCategory list holds more of the same type, so categories form a tree of any
 * depth. Code walking it should recurse and expect null where a list was never filled.
 */
package takeaway.com.takeawaydomainframework.dao;

import java.util.ArrayList;

/**
 * A menu category with its sub-categories.
 */
public class MenuCategoryListVO {

    private int id;
    private String name;
    private String textColor;
    private String imageUrl;
    private ArrayList<MenuCategoryListVO> subCategory;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<MenuCategoryListVO> getSubCategory() {
        return subCategory;
    }
}
