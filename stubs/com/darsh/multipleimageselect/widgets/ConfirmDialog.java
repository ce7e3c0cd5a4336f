// Stand-in for darsh MultipleImageSelect (com.darsh.multipleimageselect:multipleimageselect, a fork,
// not served here), written from this project's callers: MainActivity shows
// ConfirmDialog.newInstance(title, message) and implements ConfirmDialogListener.
package com.darsh.multipleimageselect.widgets;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A title, a message and OK / Cancel; the answer goes to the host activity's listener. */
public class ConfirmDialog extends DialogFragment {

    /** Implemented by the activity that shows the dialog. */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public static ConfirmDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialogListener listener = (ConfirmDialogListener) requireActivity();
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
    }
}
