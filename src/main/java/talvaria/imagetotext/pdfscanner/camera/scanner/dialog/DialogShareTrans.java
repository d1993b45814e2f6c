/*
 * Shows a full-width dialog with two share actions for a photo translation, closing it on any
 * touch of the parent layout or the n6 view. onClick casts target to TransPreviewHost and works
 * through its activity: jc shares the translation result as text, and jb shows a loading state and
 * starts an ImageTransThread with an ImageTransCallback bound to the same activity. The dialog
 * closes after either action, even when no target is set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import ocr.TransPreviewHost;
import callbacks.ImageTransCallback;
import callbacks.ImageTransThread;

import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.saomiaowang.hksmqnw.R;

public class DialogShareTrans extends AlertDialog implements android.view.View.OnClickListener {

   /**
    * Declares no methods; onClick needs the object behind it to be a TransPreviewHost.
    */
   public interface TransShareHost {
   }

   public TransShareHost target = null;
   public final Context context;

   public DialogShareTrans(Context context) {
      super(context, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
      this.context = context;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(ViewInflater.inflate(null, R.layout.ct, context));
      setCanceledOnTouchOutside(true);

      RelativeLayout parent = findViewById(com.yalantis.ucrop.R.id.parent);
      parent.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public final boolean onTouch(View view, MotionEvent motionEvent) {
            dismiss();
            return true;
         }
      });

      findViewById(R.id.n6).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });

      findViewById(R.id.jc).setOnClickListener(this);
      findViewById(R.id.jb).setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      if (target != null) {
         int id = view.getId();
         // A target of any other type makes this cast throw a ClassCastException.
         TransPreviewHost host = (TransPreviewHost) target;
         if (id == R.id.jc) {
            host.activity.shareText("拍照翻译", host.activity.translationResult);
         } else {
            ImageTransCallback callback = new ImageTransCallback(host.activity);
            // The loading state is shown before the thread starts, so it is visible while the work
            // runs.
            host.activity.showLoading();
            ImageTransThread task = new ImageTransThread(host.activity, callback);
            task.start();
         }
      }
      dismiss();
   }

   @Override
   public final void show() {
      super.show();
      WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
      layoutParams.width = PubDevice.width(context);
      getWindow().setAttributes(layoutParams);
   }

}
