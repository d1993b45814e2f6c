/*
 * Lets the user draw a signature on an AnnotDrawView and returns the result as a cropped image
 * file. onCreate wires the seek bar, colour swatches, pen and eraser buttons and undo/redo to one
 * onClick dispatcher. Every setting change pushes the same four values (colour, computed stroke
 * width, pen mode, invalidate) into the view. On confirm, the visible pen strokes are measured,
 * that box is cut out of the view's canvas bitmap, and the image is saved to a temp file and
 * copied to the save directory. Its path goes back to the caller as "signPath", which is null when
 * too few points were drawn.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.RemoveSignListener;
import app.ocr.SeekBarUtils;
import app.ocr.SignColorObserver;
import app.ocr.StringUtils;

import app.logging.AppLog;

import app.systembars.StatusBarHelper;

import util.ActivityRegistry;
import util.FileUtils;
import util.ViewInflater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BitmapUtils;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

public class MakeSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opaque black in ARGB form; selectColor and the colour picker path change it, and it is
     * copied into annotView.paintColor on every refresh.
     */
    public int signColor = 0xff000000;
    /**
     * Seek bar progress remembered separately for pen and eraser, so switching modes restores each
     * one's own value; the bar's max of 30 bounds both.
     */
    public int penWidth = 8;
    public int eraserWidth = 30;

    public AnnotDrawView annotView;
    public SeekBar seekBar;

    /**
     * A finger lift ends a stroke, which can change whether undo or redo is possible, so the icons
     * are refreshed then and not on every move.
     */
    public final AnnotDrawView.AnnotDrawListener annotListener = new AnnotDrawView.AnnotDrawListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                updateUndoRedoIcons();
            }
        }
    };

    /**
     * Maps seek bar progress to a pixel width by handing 60dp, 1dp and progress/100 to
     * StringUtils.interpolate; e.g. the default pen progress of 8 gives a fraction of 0.08, and
     * the pixel sizes depend on screen density.
     */
    public final float computeStrokeWidth() {
        float dip1 = PubDevice.dip2px(this,1f);
        int dip60 = PubDevice.dip2px(this,60f);
        float percent = seekBar.getProgress() / 100f;
        return StringUtils.interpolate(dip60, dip1, percent, dip1);
    }

    /**
     * Tinted copies of the arrow icons, built once in onCreate and shown when undo or redo is
     * available; the untinted resources mark the disabled state.
     */
    public Bitmap leftIconBitmap, rightIconBitmap;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.ay);
        // Forced landscape for drawing; onDestroy sets portrait back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        leftIconBitmap = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_gleft), ViewInflater.getColor(this,"color_main_function"));
        rightIconBitmap = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_gright), ViewInflater.getColor(this,"color_main_function"));
        ImageButton ivBack = findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton ivUndo = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.gy);
        ImageButton ivRedo = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.h1);

        TextView tvTitle = findViewById(com.yalantis.ucrop.R.id.text_title);

        seekBar = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a77);
        // Caps progress at 30, so penWidth and eraserWidth stay within 0..30 whenever they come
        // from the bar.
        seekBar.setMax(30);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SeekBarUtils.configureSeekBar(seekBar);
        }
        // drawMode is still its field default (true) here, so the bar starts at penWidth. The
        // listener is attached only after this call and annotView is found later, so this first
        // setProgress cannot reach annotView while it is still null.
        seekBar.setProgress(drawMode ? penWidth : eraserWidth);
        ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_j)).setText("" + penWidth);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_j)).setText("" + progress);
                // Any drag reapplies the whole paint state and stores the new progress into the
                // width of the current mode only.
                annotView.paintColor = signColor;
                annotView.strokeWidth = computeStrokeWidth();
                annotView.penMode = drawMode;
                annotView.invalidate();
                if (drawMode) {
                    penWidth = progress;
                } else {
                    eraserWidth = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        annotView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.pg);
        // The listener lets finger lifts update the undo/redo icons.
        annotView.setAnnotDrawListner(annotListener);

        // All these buttons share onClick, which tells them apart by view id.
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.f5).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.gy).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.h1).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u8).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ty).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.tz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u0).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u1).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u2).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u3).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u4).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.l0).setOnClickListener(this);

        // Pushes the initial colour, width and mode into the view so the first stroke uses them
        // without waiting for a user change.
        annotView.setCanDraw(true);
        annotView.paintColor = signColor;
        annotView.strokeWidth = computeStrokeWidth();
        annotView.penMode = drawMode;
        annotView.invalidate();
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarHelper.setStatusBarColor(this,ViewInflater.getColor(this,"color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewInflater.getColor(this,"color_toolbar_top"));
    }

    // Undo is highlighted while visible strokes exist, redo while undone strokes exist.
    public final void updateUndoRedoIcons() {
        // One pass over the strokes: any visible stroke means something can be undone, and any
        // hidden one means something can be redone. An empty list leaves both icons plain.
        boolean canUndo = false;
        boolean canRedo = false;
        for (AnnotDrawView.AnnotStroke s : (ArrayList<AnnotDrawView.AnnotStroke>) annotView.strokes) {
            if (s.visible) {
                canUndo = true;
            } else {
                canRedo = true;
            }
        }
        // An enabled action gets the tinted bitmap and a disabled one the plain drawable resource.
        if (canUndo) {
            ((ImageView) (findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.gy))).setImageBitmap(leftIconBitmap);
        } else {
            ((ImageView) (findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.gy))).setImageResource(R.drawable.ic_gleft);
        }
        if (canRedo) {
            ((ImageView) (findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.h1))).setImageBitmap(rightIconBitmap);
        } else {
            ((ImageView) (findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.h1))).setImageResource(R.drawable.ic_gright);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Also chooses which of penWidth or eraserWidth the seek bar reads and writes.
     */
    public boolean drawMode = true;//false为橡皮

    @Override
    public void onClick(View v) {

        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.f5) {

            // bounding box of the visible pen strokes, padded by half the stroke width
            int minX = 99999, maxX = 0, minY = 99999, maxY = 0;
            // Counts points of visible pen strokes only; eraser and undone strokes do not extend
            // the box. The 99999 and 0 starting values are replaced by the first point. Example: a
            // stroke of width 8 through (100,50) and (140,70) gives half-width 4 and a box of
            // 96..144 by 46..74, i.e. 48x28.
            int count = 0;
            for (AnnotDrawView.AnnotStroke m : (ArrayList<AnnotDrawView.AnnotStroke>) annotView.strokes) {
                if (m.visible && m.isPen) {
                    int width = (int) (m.width / 2);
                    for (Point p : (ArrayList<Point>) m.points) {
                        count++;
                        minX = Math.min(minX, p.x - width);
                        maxX = Math.max(maxX, p.x + width);
                        minY = Math.min(minY, p.y - width);
                        maxY = Math.max(maxY, p.y + width);
                    }
                }
            }
            String path = null;
            // With fewer than 3 points in total no image is made; path stays null and the caller
            // still gets RESULT_OK with a null "signPath".
            if (count < 3) {
                annotView.clear();
            } else {
                int bw = maxX - minX;
                int bh = maxY - minY;
                Bitmap cutImg = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                // Drawing the view bitmap shifted by (-minX, -minY) puts the box's top-left corner
                // at the origin of the cropped bitmap.
                new Canvas(cutImg).drawBitmap(annotView.canvasBitmap, -minX, -minY, new Paint());
                // The crop is saved to a new temp file first, then copied to the save location
                // under the same file name below.
                path = FileUtils.createFilePath(FileUtils.getTempDir());

                FileUtils.saveBitmap(path, cutImg);

                int dp = PubDevice.dip2px(this,12);

                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(bw + dp * 2, bh + dp * 2);
                frameParams.leftMargin = minX - dp;
                frameParams.topMargin = minY - dp;

                annotView.clear();
            }
            AppLog.log("sign path :" + path);

            if (path != null) {
                FileUtils.copyFile(path, FileUtils.getSavePath(ActivityRegistry.getFileName(path)));
            }

            Intent intent = new Intent();
            intent.putExtra("signPath", path);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.gy) {
            // Undo and redo change stroke visibility, so the icons are recomputed right after.
            annotView.undo();
            updateUndoRedoIcons();
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.h1) {
            annotView.redo();
            updateUndoRedoIcons();
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.u8) {
            // The popup starts at the current colour; the chosen value goes to the
            // SignColorObserver that is given this activity.
            top.defaults.colorpicker.ColorPickerPopup.Builder intentBuilder = new top.defaults.colorpicker.ColorPickerPopup.Builder(this);
            intentBuilder.initialColor(signColor);
            intentBuilder.enableBrightness(true);
            intentBuilder.okTitle(getString(R.string.btn_correct));
            intentBuilder.cancelTitle(getString(com.yalantis.ucrop.R.string.btn_cancle));
            intentBuilder.showIndicator(true);
            intentBuilder.showValue(true);
            top.defaults.colorpicker.ColorPickerPopup dialog = intentBuilder.build();
            dialog.show(new SignColorObserver(this));
        }

        // Each preset swatch routes its own id to selectColor, which reads the colour from the
        // swatch itself.
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ty) {
            selectColor(v.getId());
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.tz) {
            selectColor(v.getId());
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.u0) {
            selectColor(v.getId());
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.u1) {
            selectColor(v.getId());
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.u2) {
            selectColor(v.getId());
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.u3) {
            selectColor(v.getId());
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.u4) {
            selectColor(v.getId());
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i_) {
            setDrawMode(true);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.l0) {
            setDrawMode(false);
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.v8) {
            // The clicked view's tag must hold the signature path as a String; it is passed to
            // RemoveSignListener, which becomes the confirmation dialog's listener.
            String path = (String) v.getTag();
            DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitle(getString(R.string.pop_sign_remove_title));
            dialogCheck.setContent(getString(R.string.pop_sign_remove_content));
            dialogCheck.listener = new RemoveSignListener(path);
            dialogCheck.show();
        }
    }

    public final void selectColor(int id) {
        // Needs the id to name a LinearLayout whose first child has a plain ColorDrawable
        // background; any other layout fails the casts with ClassCastException.
        ColorDrawable v = (ColorDrawable) ((LinearLayout) findViewById(id)).getChildAt(0).getBackground();
        int color = v.getColor();
        // The u9 view shows the chosen colour as a preview before the view state is refreshed.
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u9).setBackgroundColor(color);
        signColor = color;

        annotView.paintColor = signColor;
        annotView.strokeWidth = computeStrokeWidth();
        annotView.penMode = drawMode;
        annotView.invalidate();
    }

    public final void setDrawMode(boolean flag) {
        // drawMode must change before setProgress, because the listener that setProgress triggers
        // writes the progress into the width of the current mode.
        this.drawMode = flag;
        seekBar.setProgress(flag ? penWidth : eraserWidth);
        annotView.paintColor = signColor;
        annotView.strokeWidth = computeStrokeWidth();
        annotView.penMode = drawMode;
        annotView.invalidate();

        // The active mode's button gets the filled shape and white text, and the other one gets
        // the bordered style.
        if (drawMode) {
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.l0).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_)).setTextColor(Color.WHITE);
            ((Button) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.l0)).setTextColor(ViewInflater.getColor(this, "color_second_text"));
        } else {
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.l0).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.l0)).setTextColor(Color.WHITE);
            ((Button) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_)).setTextColor(ViewInflater.getColor(this, "color_second_text"));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the "current_sign_path" entry from the shared data when the screen goes away.
        if (MainActivity.getSharedData(this).containsKey("current_sign_path")) {
            MainActivity.getSharedData(this).remove("current_sign_path");
        }
        // Undoes the landscape lock set in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The sj view is hidden for VIP users on each resume and is never shown again here.
        if (UserResultData.isVip()) {
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sj).setVisibility(View.GONE);
        }
    }
}
