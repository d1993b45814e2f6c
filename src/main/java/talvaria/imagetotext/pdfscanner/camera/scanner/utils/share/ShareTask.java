/*
 * Builds one send intent from whichever constructor filled the task: a non-null text goes out as
 * subject and text. Otherwise the URI list is stripped of nulls and sent as one stream or as
 * several. execute puts the caller's MIME type on either kind and opens the system chooser.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Hands files (content URIs) or a text to another app through the system share sheet. */
public class ShareTask {
    private final Activity activity;
    private final List<Uri> uris;
    private final String text;
    private final String subject;

    public ShareTask(Activity activity, List<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
        this.text = null;
        this.subject = null;
    }

    /** A text to share, with the subject line some apps show. */
    public ShareTask(Activity activity, String subject, String text) {
        this.activity = activity;
        this.uris = null;
        this.subject = subject;
        this.text = text;
    }

    public void execute(String mimeType) {
        Intent intent;
        if (text != null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else {
            // Null URIs are skipped, so a list that is empty or holds only nulls ends at the early
            // return and no chooser opens.
            ArrayList<Uri> files = new ArrayList<>();
            for (Uri uri : uris) {
                if (uri != null) {
                    files.add(uri);
                }
            }
            if (files.isEmpty()) {
                return;
            }
            // One file goes in a single EXTRA_STREAM; two or more need ACTION_SEND_MULTIPLE with
            // the whole list as one extra, e.g. three PDFs become a three-item ArrayList.
            if (files.size() == 1) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
            } else {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            }
            // Lets the receiving app read the content URIs; plain text needs no grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setType(mimeType);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
