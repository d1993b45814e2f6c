/*
 * Deletes the saved signature file at the given path when the user confirms; cancelling does
 * nothing.
 */
package app.ocr;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;

/** Confirms removing a saved signature: OK deletes its file. */
public final class RemoveSignListener implements DialogCheck.CheckListener {
    public final String path;

    public RemoveSignListener(String path) {
        this.path = path;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        // A null path means there is no file to delete.
        if (path != null) {
            new File(path).delete();
        }
    }
}
