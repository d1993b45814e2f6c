/*
 * Opens the detail screen for the message tapped in the list, passing the adapter's item at that
 * position as the "item" extra.
 */
package app.ocr;

import android.content.Intent;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MessageAdapter;

/** A tapped message opens in full (MessageDetailActivity, extra "item"). */
public final class MessageItemClickListener implements MessageAdapter.OnItemClickListener {
    public final MessageNotifyActivity activity;

    public MessageItemClickListener(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MessageAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // The item is looked up through the adapter given to the callback, so the position must
        // match that adapter's current data.
        intent.putExtra("item", adapter.getItem(position));
        activity.startActivity(intent);
    }
}
