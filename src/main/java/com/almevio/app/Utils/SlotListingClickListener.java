/*
 * Sends each click in a slot list dialog on to Utils.onSlotChosen, together with the flag,
 * selection array, item labels, context, date and target text view captured at construction. The
 * listener itself only forwards.
 */
package com.almevio.app.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public final class SlotListingClickListener  implements DialogInterface.OnClickListener {
    public final boolean checkAvailability;
    /**
     * Only the array reference is final. Its elements can still change, and a change made through
     * this field is seen by whoever else holds the same array.
     */
    public final int[] selectedIndexes;
    public final String[] items;
    public final Context context;
    public final String date;
    public final TextView textView;

    public SlotListingClickListener(boolean checkAvailability, int[] selectedIndexes, String[] items, Context context, String date, TextView textView) {
        this.checkAvailability = checkAvailability;
        this.selectedIndexes = selectedIndexes;
        this.items = items;
        this.context = context;
        this.date = date;
        this.textView = textView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The captured values come first, then the dialog and the index of the clicked item.
        Utils.onSlotChosen(this.checkAvailability, this.selectedIndexes, this.items, this.context, this.date, this.textView, dialog, which);
    }
}
