/*
 * Describes one menu item and the choices a customer can make on it, as nested types. Attribute
 * values use MenuToppings, the same type as toppings, so one selection flag serves both. Option
 * groups hold OptionValues, which carry their own flags. Only price, the selection flags and
 * Quantities.select are writable, so client code marks choices on these objects in place and can
 * replace the price. The lists have no initializer and are null until filled.
 */
package takeaway.com.takeawaydomainframework.dao;

import java.util.ArrayList;

/**
 * A menu item with its attributes (choose one), toppings and options.
 */
public class MenuCategoryListItemsVO {

    private String id;
    private String name;
    private String description;
    private String imageUrl;
    /**
     * Price is text, so it must be parsed before any arithmetic; null or non-numeric text makes
     * Double.parseDouble throw.
     */
    private String price;
    /**
     * Public and also reachable through getAllergyInfo, so code can set it directly.
     */
    public String allergyInfo;
    private ArrayList<MenuAttributes> attributes;
    private ArrayList<MenuToppings> toppings;
    private ArrayList<Options> options;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAllergyInfo() {
        return allergyInfo;
    }

    public ArrayList<MenuAttributes> getAttributes() {
        return attributes;
    }

    public ArrayList<MenuToppings> getToppings() {
        return toppings;
    }

    public ArrayList<Options> getOptions() {
        return options;
    }

    /** An attribute (e.g. size) with the values to choose from. */
    public static class MenuAttributes {

        private String name;
        /**
         * Holds this attribute's values as MenuToppings, so each value has an id, name, value and
         * price just like a topping.
         */
        private ArrayList<MenuToppings> attributesGroup;

        public String getName() {
            return name;
        }

        public ArrayList<MenuToppings> getAttributesGroup() {
            return attributesGroup;
        }
    }

    /** A topping, or one value of an attribute. */
    public static class MenuToppings {

        private String id;
        private String name;
        private String value;
        private String price;
        /**
         * The public field and both accessors reach the same flag; setSelected simply writes
         * isSelected.
         */
        public boolean isSelected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getPrice() {
            return price;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /** An option group; choice "1" allows several values. */
    public static class Options {

        private String title;
        /**
         * Compare it as text, for example "1".equals(choice), which also copes with a null choice.
         */
        private String choice;
        private ArrayList<OptionValues> optionValues;

        public String getTitle() {
            return title;
        }

        public String getChoice() {
            return choice;
        }

        public ArrayList<OptionValues> getOptionValues() {
            return optionValues;
        }

        /** One value of an option group. */
        public static class OptionValues {

            private String id;
            private String title;
            /**
             * Starts false, and nothing here limits a group to one selected value, so for
             * single-choice groups the caller must clear the previous value.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    /** A quantity choice of an item. */
    public static class Quantities {

        /**
         * The only writable field of a quantity choice; it starts false.
         */
        private boolean select;
        private String quantity_abbreviations;
        private String quantity_value;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getQuantity_abbreviations() {
            return quantity_abbreviations;
        }

        public String getQuantity_value() {
            return quantity_value;
        }
    }
}
