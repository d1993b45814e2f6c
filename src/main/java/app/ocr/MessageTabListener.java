package app.ocr;

import com.google.android.material.tabs.TabLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;

/** The message tabs: the first shows the notices to everyone, the second the user's own messages. */
public final class MessageTabListener implements TabLayout.OnTabSelectedListener {
    public final MessageNotifyActivity activity;

    public MessageTabListener(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.pageIndex = tab.getPosition();
        MessageLoadThread.showPage(activity);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
