/*
 * Stores the cart in SQLite, keyed by the pair of branch id and item id, with the whole
 * SelectedMenuItemVO serialized by Gson and its quantity in a separate column. setMenuItems merges
 * into an existing row and updateQuantity overwrites one. Reads rebuild the objects from JSON and
 * then set their quantity from the column. The branch id always comes from the item's getCalCVO();
 * the item id comes from getMenuItem().getId(), except in setMenuItems, which takes it as an
 * argument.
 */
package com.almevio.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

/**
 * The cart: one row per menu item and branch, holding the item as JSON and its quantity. Each
 * call opens the database and closes it again.
 */
public class DBCartAdapter extends SQLiteOpenHelper {

    private static final String DB_NAME = "cart.db";
    private static final String TABLE = "cart";
    /**
     * The placeholders are in branch-then-item order, and every caller passes its arguments in
     * that order.
     */
    private static final String WHERE_ITEM = "branch_id = ? AND item_id = ?";

    private final Gson gson = new Gson();

    public DBCartAdapter(Context context) {
        // Version 1; raising the number runs onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of UNIQUE(branch_id, item_id), a second insert for the same pair is rejected, so
        // setMenuItems looks the row up first. The autoincrement id records insertion order for
        // getSelectedMenusToCart.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, branch_id TEXT, item_id TEXT,"
                + " quantity INTEGER, item_json TEXT, UNIQUE (branch_id, item_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so the cart is emptied on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Adds the item to its branch's cart: its quantity, at least one piece. If the item is there
     * already, editing sets its quantity to the item's; adding again adds to it.
     */
    public void setMenuItems(String menuItemId, SelectedMenuItemVO item, boolean isEditing) {
        String branchId = item.getCalCVO().getBranchId();
        String itemId = menuItemId;
        SQLiteDatabase db = getWritableDatabase();
        // Applies only to adds; an edit writes the item's quantity as it is, even 0 or below.
        if (!isEditing && item.getQuanitity() < 1) {
            item.setQuanitity(1);
        }
        Cursor cursor = db.query(TABLE, new String[]{"quantity"}, WHERE_ITEM, new String[]{branchId, itemId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                if (!isEditing) {
                    // Example: 2 stored and 3 added gives 5 written. The sum is also left in the
                    // caller's item object.
                    item.setQuanitity(cursor.getInt(0) + item.getQuanitity());
                }
                // The JSON is rewritten as well, so the stored item matches the latest object
                // passed in, not the first one added.
                db.update(TABLE, values(branchId, itemId, item), WHERE_ITEM, new String[]{branchId, itemId});
            } else {
                db.insert(TABLE, null, values(branchId, itemId, item));
            }
        } finally {
            cursor.close();
            // The cursor is closed before the helper, and both close even when the query or a
            // write throws.
            close();
        }
    }

    private ContentValues values(String branchId, String itemId, SelectedMenuItemVO item) {
        ContentValues values = new ContentValues();
        values.put("branch_id", branchId);
        values.put("item_id", itemId);
        values.put("quantity", item.getQuanitity());
        values.put("item_json", gson.toJson(item));
        return values;
    }

    /**
     * The branch's cart, in the order the items were added.
     */
    public ArrayList<SelectedMenuItemVO> getSelectedMenusToCart(String branchId) {
        ArrayList<SelectedMenuItemVO> items = new ArrayList<>();
        // Ordered by id. An update keeps a row's id, so adding an item again does not move it in
        // the list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"item_json", "quantity"}, "branch_id = ?",
                new String[]{branchId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                SelectedMenuItemVO item = gson.fromJson(cursor.getString(0), SelectedMenuItemVO.class);
                // The column value replaces whatever quantity the JSON produced.
                item.setQuanitity(cursor.getInt(1));
                items.add(item);
            }
        } finally {
            cursor.close();
            close();
        }
        return items;
    }

    /**
     * Number of rows (distinct items) in the branch's cart.
     */
    public int getCount(String branchId) {
        // Counts rows, not pieces: one item with quantity 3 counts as 1.
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "branch_id = ?", new String[]{branchId});
        close();
        return count;
    }

    public void updateQuantity(SelectedMenuItemVO item, int qty) {
        item.setQuanitity(qty);
        String branchId = item.getCalCVO().getBranchId();
        String itemId = item.getMenuItem().getId();
        // Touches no row when the pair is not stored; it never inserts. A qty of 0 is written as
        // is and keeps the row.
        getWritableDatabase().update(TABLE, values(branchId, itemId, item), WHERE_ITEM, new String[]{branchId, itemId});
        close();
    }

    public void deleteMenuItemDetailFromCart(SelectedMenuItemVO item) {
        // Removes only the row for this item's branch and item id; other branches keep the same
        // item.
        getWritableDatabase().delete(TABLE, WHERE_ITEM,
                new String[]{item.getCalCVO().getBranchId(), item.getMenuItem().getId()});
        close();
    }

    public void deleteBranchItems(String branchId) {
        getWritableDatabase().delete(TABLE, "branch_id = ?", new String[]{branchId});
        close();
    }

    public void deletAllData() {
        // No where clause: empties the cart of every branch.
        getWritableDatabase().delete(TABLE, null, null);
        close();
    }
}
