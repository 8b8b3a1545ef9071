/*
 * showDialog builds and shows the dialog and returns this, so a listener can be chained on
 * afterwards; the listener is read only when OK is pressed. The positive button is wired after
 * show() because AlertDialog creates its buttons then. Setting its click listener directly
 * replaces the built-in one that would close the dialog on any press.
 */
package com.galvinix.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.galvinix.home.R;

/**
 * Rename dialog filled with the old name. It refuses an empty name; a new name is written into the
 * given TextView (if any) and handed to the listener.
 */
public class EditNameControl {
    private final Context context;
    private final TextView target;
    private final String oldName;
    private final int title;
    private EditNameListener listener;

    public EditNameControl(Context context, TextView target, String oldName, int title) {
        this.context = context;
        this.target = target;
        this.oldName = oldName;
        this.title = title;
    }

    public EditNameControl showDialog() {
        final EditText edit = new EditText(context);
        edit.setSingleLine();
        edit.setText(oldName);
        // Puts the cursor after the old name rather than at its start.
        edit.setSelection(edit.length());
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(edit)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Surrounding spaces are trimmed, so a name made only of spaces counts as empty and
            // keeps the dialog open with an error. A name equal to the old one is still accepted.
            String name = edit.getText().toString().trim();
            if (name.isEmpty()) {
                edit.setError(context.getString(R.string.edit_name_empty));
                return;
            }
            // The dialog is dismissed only here, once the check has passed.
            dialog.dismiss();
            if (target != null) {
                target.setText(name);
            }
            if (listener != null) {
                listener.editName(name);
            }
        });
        return this;
    }

    public void onEditNameListener(EditNameListener listener) {
        this.listener = listener;
    }

    public interface EditNameListener {
        void editName(String name);
    }
}
