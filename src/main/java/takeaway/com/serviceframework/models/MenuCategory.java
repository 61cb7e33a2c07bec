/*
 * Three stateless single-method listeners for category, item and search answers; distinct method
 * names let one class implement all three.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the MenuCategory requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class MenuCategory {

    public interface IMenuCategoryListModel {
        void onMenuCategoryListListener(String response);
    }

    public interface IMenuCategoryItemListModel {
        void onMenuCategoryItemListListener(String response);
    }

    public interface ISearchItemListModel {
        void onSearchItemListListener(String response);
    }
}
