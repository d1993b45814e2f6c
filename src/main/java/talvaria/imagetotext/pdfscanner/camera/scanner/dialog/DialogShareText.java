/*
 * Shows a two-button prompt whose g7 view calls onConfirm and whose g8 view calls onCancel on the
 * optional listener. Both buttons close the dialog whether or not a listener is set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.obmeren.saomiaowang.hksmqnw.R;

public class DialogShareText extends AlertDialog implements android.view.View.OnClickListener {

   public interface TextShareListener {
      void onConfirm();
      void onCancel();
   }

   public TextShareListener listener = null;
   public final Context context;

   public DialogShareText(BaseActivity activity) {
      super(activity, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
      this.context = activity;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(ViewInflater.inflate(null, R.layout.cs, context));

      findViewById(R.id.g7).setOnClickListener(this);
      findViewById(R.id.g8).setOnClickListener(this);

   }

   /**
    * Each id is checked on its own, so a click calls at most one callback, and a null listener
    * only closes the dialog.
    */
   @Override
   public void onClick(View view) {
      if (view.getId() == R.id.g7 && listener != null) {
         listener.onConfirm();
      }
      if (view.getId() == R.id.g8 && listener != null) {
         listener.onCancel();
      }
      dismiss();
   }

}
