package util;

import android.content.Context;
import android.widget.Toast;

/** Shows a message as a toast, on the thread that runs it. */
public class MessageToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public MessageToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
