/*
 * Builds and shows a confirmation dialog for one tutorial, with the title and message fixed at
 * construction. OK passes the tutorial given to show() to the callback, and Cancel only closes the
 * dialog. At most one dialog is held, and the owner calls dismiss() to close it, for example when
 * its screen goes away.
 */
package dravalio.draw.project.ui.fragments.content;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import j6.Tutorial;

import java.util.function.Consumer;

/**
 * Asks whether to open a new tutorial; OK hands the tutorial to the callback.
 */
final class NewDialog {
    private final Context context;
    private final int titleRes;
    private final int messageRes;
    private final Consumer<Tutorial> callback;
    private AlertDialog dialog;

    NewDialog(Context context, int titleRes, int messageRes, Consumer<Tutorial> callback) {
        this.context = context;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.callback = callback;
    }

    void show(Tutorial tutorial) {
        // Closes any earlier dialog so that two never stack.
        dismiss();
        dialog = new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> callback.accept(tutorial))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Safe when the dialog is not showing.
     */
    void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second call does nothing.
            dialog = null;
        }
    }
}
