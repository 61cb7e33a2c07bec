/*
 * A mutable cart line joining a menu item, its quanitity and the CalCVO price data. All three have
 * setters; quanitity is an int that stays 0 until set, while the two objects stay null.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * A cart line: the item, its quantity and its prices.
 */
public class SelectedMenuItemVO {

    private int quanitity;
    private CalCVO calCVO;
    private MenuCategoryListItemsVO menuItem;

    public int getQuanitity() {
        return quanitity;
    }

    public void setQuanitity(int quanitity) {
        this.quanitity = quanitity;
    }

    public CalCVO getCalCVO() {
        return calCVO;
    }

    public void setCalCVO(CalCVO calCVO) {
        this.calCVO = calCVO;
    }

    public MenuCategoryListItemsVO getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuCategoryListItemsVO menuItem) {
        this.menuItem = menuItem;
    }
}
