/*
 * Tests the rename dialog that EditNameControl opens for a label. openOn shows the dialog with the
 * old name, finds its EditText by walking the dialog's view tree, and records in names each name
 * passed to the listener. confirm clicks the positive button and idles the main looper, so posted
 * work runs before the asserts. A blank entry leaves the label, the list and the dialog as they
 * were. A padded name is trimmed, put on the label, sent once to the listener, and the dialog
 * closes.
 */
package com.galvinix.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditNameControlTest {
    /**
     * JUnit makes a new test object for each method, so each test starts with this list empty and
     * fills it in order of arrival.
     */
    private final List<String> names = new ArrayList<>();
    private TextView label;
    private AlertDialog dialog;

    private EditText openOn(String oldName) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        label = new TextView(activity);
        label.setText(oldName);
        // The listener is attached to the object showDialog returns, after the dialog is already
        // showing.
        new EditNameControl(activity, label, oldName, android.R.string.untitled).showDialog()
                .onEditNameListener(names::add);
        // Robolectric records the most recently shown dialog, which here is the one just opened.
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return findEdit(dialog.getWindow().getDecorView());
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null if there is
     * none; the tests assume the dialog holds one.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    private void confirm() {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main thread before the test reads the
        // label, the list or the dialog state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyNameIsRefusedAndTheDialogStays() {
        EditText edit = openOn("Lamp");
        assertEquals("Lamp", edit.getText().toString());
        // Three spaces count as empty, so the entry is trimmed before it is checked.
        edit.setText("   ");
        confirm();
        assertTrue(names.isEmpty());
        assertEquals("Lamp", label.getText().toString());
        // The dialog stays open on blank input, whereas a plain AlertDialog button click would
        // dismiss it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aNewNameGoesToTheLabelAndTheListener() {
        openOn("Lamp").setText(" Kitchen ");
        confirm();
        // List.of equals the ArrayList element by element, so this asserts exactly one call, with
        // the trimmed name.
        assertEquals(List.of("Kitchen"), names);
        assertEquals("Kitchen", label.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
