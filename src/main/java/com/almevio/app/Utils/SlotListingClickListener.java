package com.almevio.app.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Dialog click callback holding the values captured when the slot listing dialog was built. It
 * hands them on together with the clicked item.
 */
public final class SlotListingClickListener  implements DialogInterface.OnClickListener {
    public final boolean flag;
    public final int[] selectedIndexes;
    public final String[] items;
    public final Context context;
    public final String text;
    public final TextView textView;

    public SlotListingClickListener(boolean flag, int[] selectedIndexes, String[] items, Context context, String text, TextView textView) {
        this.flag = flag;
        this.selectedIndexes = selectedIndexes;
        this.items = items;
        this.context = context;
        this.text = text;
        this.textView = textView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Captured values go first, in the order Utils declares them, then the dialog and the
        // clicked index.
        Utils._lambda$showSlotListingDialog$6(this.flag, this.selectedIndexes, this.items, this.context, this.text, this.textView, dialog, which);
    }
}
