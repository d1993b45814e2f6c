package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.me.maccount.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.FileUtils;

/**
 * Signs the first page of the document "open_list_path" names (the signature tool, after the crop
 * step): the signature is drawn (MakeSignActivity's "signPath"), photographed or picked from the
 * album (ImageClipSignActivity with "sign_get_type" camera/photo, which hands the cropped signature
 * to this screen as its clip listener). It sits on the page where the page is tapped (at first
 * bottom right, a third of the page wide); saving keeps the signed page as the page's edited
 * picture ("_edit") and opens the page list.
 */
public class SignActivity extends BaseActivity implements ImageClipActivity.ClipListener {
    public static final int REQUEST_DRAW = 1;
    public String page;
    public Bitmap pageBitmap;
    public Bitmap sign;
    /** The signature's centre, as fractions of the page's width and height. */
    public float centerX = 0.75f;
    public float centerY = 0.85f;
    public ImageView pageView;
    public Button drawButton, cameraButton, albumButton, saveButton;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(this);
        content.addView(buttons);
        pageView = new ImageView(this);
        pageView.setAdjustViewBounds(true);
        content.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        drawButton = addButton(buttons, R.string.sign_title);
        drawButton.setOnClickListener(v -> startActivityForResult(new Intent(this, MakeSignActivity.class), REQUEST_DRAW));
        cameraButton = addButton(buttons, R.string.sign_create_1);
        cameraButton.setOnClickListener(v -> pickSign("camera"));
        albumButton = addButton(buttons, R.string.camera_album);
        albumButton.setOnClickListener(v -> pickSign("photo"));
        saveButton = addButton(buttons, R.string.tool_save);
        saveButton.setOnClickListener(v -> save());
        pageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                centerX = event.getX() / v.getWidth();
                centerY = event.getY() / v.getHeight();
                show();
            }
            return true;
        });
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText((String) MainActivity.getSharedData(this).get("open_list_path")));
            page = FileUtils.resolvePath(doc.getJSONArray("img").getString(0));
            pageBitmap = FileUtils.loadBitmap(0, ImageListActivity.shownPath(doc.getJSONArray("img").getString(0)));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        show();
    }

    Button addButton(LinearLayout row, int text) {
        Button button = new Button(this);
        button.setText(text);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** A signature photographed or from the album: the clip screen crops it into a new picture. */
    void pickSign(String from) {
        List<String> file = new ArrayList<>();
        file.add(FileUtils.newImageId());
        MainActivity.getSharedData(this).put("image_clip_list", file);
        MainActivity.getSharedData(this).put("sign_get_type", from);
        MainActivity.getSharedData(this).put("image_clip_listner", this);
        MainActivity.getSharedData(this).remove("go_image_list");
        startActivity(new Intent(this, ImageClipSignActivity.class));
    }

    @Override
    public void onClipCancel() {
    }

    @Override
    public void onClipDone(List<String> images) {
        if (!images.isEmpty()) {
            setSign(images.get(0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DRAW && resultCode == RESULT_OK && data != null && data.getStringExtra("signPath") != null) {
            setSign(data.getStringExtra("signPath"));
        }
    }

    public void setSign(String path) {
        sign = FileUtils.loadBitmap(0, path);
        show();
    }

    /** The page with the signature where it sits; light parts of a photographed signature let the page through. */
    public Bitmap signedPage() {
        Bitmap signed = pageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (sign != null) {
            int width = signed.getWidth() / 3;
            int height = Math.max(1, width * sign.getHeight() / sign.getWidth());
            int left = Math.round(centerX * signed.getWidth()) - width / 2;
            int top = Math.round(centerY * signed.getHeight()) - height / 2;
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            new Canvas(signed).drawBitmap(sign, null, new Rect(left, top, left + width, top + height), paint);
        }
        return signed;
    }

    void show() {
        pageView.setImageBitmap(signedPage());
    }

    /** Keeps the signed page as the page's edited picture and shows the page list. */
    public void save() {
        if (sign == null) {
            return;
        }
        FileUtils.saveBitmap(page + "_edit", signedPage());
        startActivity(new Intent(this, ImageListActivity.class));
        finish();
    }

    /** Back here, the signature's clip screen is done (a closed album leaves its sign mode behind). */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.getSharedData(this).remove("sign_get_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MainActivity.getSharedData(this).get("image_clip_listner") == this) {
            MainActivity.getSharedData(this).remove("image_clip_listner");
        }
    }
}
