package com.prirarex.voicechanger.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.voicechanger.chipmunk.donaldduck.R;

/**
 * A dialog that asks for one line of text.
 */
public class TextInputDialog {

    public interface TextInputListener {

        void onTextEntered(String text);
    }

    /**
     * OK hands the field's text, as typed, to the listener; cancel does nothing.
     */
    public static void showEditDialog(Context context, String title, String text,
                                      final TextInputListener listener) {
        final EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(text);
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onTextEntered(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
