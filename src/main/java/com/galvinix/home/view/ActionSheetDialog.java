/*
 * Builds a dialog pinned to the bottom of the screen from an inflated layout. Its item list gains
 * one TextView per addSheetItem call. The setters return the same object, so calls can be chained
 * before show(). The cancel button only dismisses the dialog. An item's click dismisses the dialog
 * first and then reports the item's position.
 */
package com.galvinix.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvinix.home.R;

/**
 * Bottom sheet of items above a cancel button. Tapping an item closes the sheet and reports the
 * item's 1-based index.
 */
public class ActionSheetDialog {
    private final Dialog dialog;
    private final LinearLayout items;

    public ActionSheetDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        items = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        // The style is applied to the dialog here; width and gravity are set on its window below.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The sheet spans the full screen width and is only as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this unchanged, so it only serves to start a call chain.
     */
    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is fixed when the item is added and follows the order of calls: the first item
        // gets 1 and the third gets 3.
        final int which = items.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(dialog.getContext())
                .inflate(R.layout.view_action_sheet_item, items, false);
        item.setText(text);
        item.setTextColor(color.color);
        item.setOnClickListener(v -> {
            // The sheet closes even when the listener is null.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        items.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        /**
         * An ARGB value with full alpha, passed straight to setTextColor.
         */
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
