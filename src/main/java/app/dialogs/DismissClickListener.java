package app.dialogs;

import android.content.DialogInterface;

/**
 * Simple listener for dismissing a dialog on button click.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Dismisses whichever dialog raised the click, whatever button index arrives.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
