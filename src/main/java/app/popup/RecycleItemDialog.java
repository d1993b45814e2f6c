/*
 * Shows a dropdown of actions for one document in the recycle bin, with rows built from DialogBean
 * titles and icons and placed near a screen point as ListPopupDialog does. The click handler casts
 * selectListener to RecycleActionHandler and acts on its activity and path. Row 0 restores the
 * document when the activity allows it: the JSON document file is copied to its restored path, its
 * images with their "_edit" and "_crop" companions, text files and PDF are moved back, cloud sync
 * is asked to restore it by id, the recycled document file is deleted and the list refreshed. Row
 * 1 asks the activity to delete the selection, and every tap dismisses the dialog.
 */
package app.popup;

import app.ocr.RecycleActionHandler;

import util.FileUtils;
import util.ViewInflater;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DialogBean;

import com.bumptech.glide.Glide;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import cos.credential.CloudSyncClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dropdown popup with actions for a recycled document.
 */
public final class RecycleItemDialog extends android.app.AlertDialog {
    public final Context context;
    /**
     * Each bean gives one row: its title as text and its res value as an icon.
     */
    public final List<DialogBean> beans;
    public ListView listView;
    /**
     * Any non-null listener must be a RecycleActionHandler, because the click handler casts it;
     * the interface itself declares no methods.
     */
    public RecycleActionListener selectListener = null;
    /**
     * Anchor point in pixels used by show to place the dropdown.
     */
    public final int anchorX;
    public final int anchorY;

    public RecycleItemDialog(Context context, ArrayList<DialogBean> data, int x, int y) {
        super(context, R.style.Dialog_Fullscreen_Transparent);
        this.context = context;
        this.beans = data;
        this.anchorX = x;
        this.anchorY = y;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.ck, this.context));
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yb);
        BeanAdapter adapter = new BeanAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RecycleItemDialog dialog = RecycleItemDialog.this;
                RecycleActionListener listener = dialog.selectListener;
                if (listener != null) {
                    // The action number equals the row position, since getItemId returns the
                    // position.
                    int action = (int) id;
                    RecycleActionHandler handler = (RecycleActionHandler) listener;
                    RecycleListActivity activity = handler.activity;
                    // The handler's path is copied into the activity before either action, so
                    // restore and deleteSelected both work on this document.
                    activity.selectedPath = handler.path;
                    // Restore runs only when canRestore returns true; otherwise this row just
                    // dismisses the dialog.
                    if (action == 0 && activity.canRestore()) {
                        // Copies the document and its files back, then removes the recycled copies.
                        String restoredDocPath = FileUtils.getRestoredDocPath(FileUtils.getFileName(activity.selectedPath));
                        String docPath = activity.selectedPath;
                        // The document file is copied first and then read from its recycled path,
                        // which still exists until the delete at the end.
                        FileUtils.copyDocument(docPath, restoredDocPath);
                        String content = FileUtils.readFileText(docPath);
                        try {
                            JSONObject doc = new JSONObject(content);
                            if (doc.has("img")) {
                                JSONArray images = doc.getJSONArray("img");
                                // Each image moves together with its "_edit" and "_crop" siblings, and a
                                // missing file is skipped. Each recycled file is deleted only
                                // after copyFile has returned.
                                for (int i = 0; i < images.length(); i++) {
                                    String name = images.getString(i);
                                    String recycledPath = FileUtils.getRecycledFilePath(name);
                                    String recycledEditPath = FileUtils.getRecycledFilePath(name + "_edit");
                                    String restoredPath = FileUtils.getRestoredFilePath(name);
                                    String restoredEditPath = FileUtils.getRestoredFilePath(name + "_edit");
                                    File file = new File(recycledPath);
                                    File editFile = new File(recycledEditPath);
                                    if (file.exists()) {
                                        FileUtils.copyFile(recycledPath, restoredPath);
                                        file.delete();
                                    }
                                    if (editFile.exists()) {
                                        FileUtils.copyFile(recycledEditPath, restoredEditPath);
                                        editFile.delete();
                                    }
                                    String recycledCropPath = FileUtils.getRecycledFilePath(name + "_crop");
                                    if (new File(recycledCropPath).exists()) {
                                        FileUtils.copyFile(recycledCropPath, FileUtils.getRestoredFilePath(name + "_crop"));
                                        new File(recycledCropPath).delete();
                                    }
                                }
                            }
                            // A document with an "id" is also restored in cloud sync, using the
                            // current user token.
                            if (doc.has("id")) {
                                String docId = doc.getString("id");
                                CloudSyncClient client = CloudSyncClient.Holder.INSTANCE;
                                Application instance = PubBaseApplication.instance;
                                client.restore(docId, UserResultData.getToken());
                            }
                            // Text files move only for type 4 documents (a missing "type" is not 4),
                            // as FileUtils.recycleDoc moved them to the bin.
                            if (doc.has("text") && doc.optInt("type") == 4) {
                                JSONArray texts = doc.getJSONArray("text");
                                for (int i = 0; i < texts.length(); i++) {
                                    String name = texts.getString(i);
                                    String recycledPath = FileUtils.getRecycledFilePath(name);
                                    String restoredPath = FileUtils.getRestoredFilePath(name);
                                    File file = new File(recycledPath);
                                    if (file.exists()) {
                                        FileUtils.copyFile(recycledPath, restoredPath);
                                        file.delete();
                                    }
                                }
                            }
                            // "pdf" holds a single file name, moved like each image.
                            if (doc.has("pdf")) {
                                String name = doc.getString("pdf");
                                String recycledPath = FileUtils.getRecycledFilePath(name);
                                String restoredPath = FileUtils.getRestoredFilePath(name);
                                File file = new File(recycledPath);
                                if (file.exists()) {
                                    FileUtils.copyFile(recycledPath, restoredPath);
                                    file.delete();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure skips all file moves, and the steps below still run.
                            e.printStackTrace();
                        }
                        // The recycled document file is deleted last, after its contents have been
                        // read and its files moved.
                        File docFile = new File(docPath);
                        if (docFile.exists()) {
                            docFile.delete();
                        }
                        // Reloads the activity's list so the restored document disappears from the
                        // bin view.
                        activity.refreshList();
                    }
                    // A separate check, not an else branch: row 1 deletes through the activity
                    // whether or not restore was allowed.
                    if (action == 1) {
                        activity.deleteSelected();
                    }
                }
                // Dismisses after any action, and also when no listener is set.
                dialog.dismiss();
            }
        });
        LinearLayout v4 = (LinearLayout) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout parentLayout = (RelativeLayout) findViewById(com.yalantis.ucrop.R.id.parent);
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                RecycleItemDialog dialog = RecycleItemDialog.this;
                dialog.dismiss();
                return true;
            }
        });
    }

    @Override
    public final void show() {
        // Same placement as ListPopupDialog.show: the window fills the screen and the container is
        // hidden until the posted runnable has measured and placed it.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        getWindow().setAttributes(layoutParams);
        final LinearLayout container = (LinearLayout) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        container.setVisibility(View.INVISIBLE);
        container.post(new Runnable() {
            @Override
            public void run() {
                int height = container.getHeight();
                int width = container.getWidth();
                int screenWidth = PubDevice.width(getContext());
                int screenHeight = PubDevice.height(getContext());
                int availableHeight;
                int topMargin;
                // Opens upward when the list would pass the screen bottom, with 20dp kept between
                // the list and the anchor on either side.
                if (anchorY + height > screenHeight) {
                    availableHeight = anchorY - PubDevice.dip2px(context, 20.0f);
                    topMargin = anchorY - Math.min(availableHeight, height) - PubDevice.dip2px(context, 20.0f);
                } else {
                    availableHeight = (screenHeight - anchorY) - PubDevice.dip2px(context, 20.0f);
                    topMargin = anchorY - PubDevice.dip2px(context, 20.0f);
                }
                int leftMargin = anchorX;
                // Shifts left by the list's width when it would pass the right edge.
                if (anchorX + width > screenWidth) {
                    leftMargin = leftMargin - width;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // Caps the height at the space left on the chosen side so the list scrolls rather
                // than overflowing.
                params.height = Math.min(availableHeight, height);
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                container.setLayoutParams(params);
                container.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Serves beans as rows; an item id is its position.
     */
    public final class BeanAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return RecycleItemDialog.this.beans.size();
        }

        @Override
        public final Object getItem(int position) {
            return RecycleItemDialog.this.beans.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            RecycleItemDialog dialog = RecycleItemDialog.this;
            if (view == null) {
                view = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.g9, dialog.context);
            }
            DialogBean dialogBean = dialog.beans.get(position);
            TextView textView = (TextView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_a);
            textView.setText(dialogBean.title);
            ImageView checkIcon = (ImageView) view.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v2);
            // 0 and 4 are View.VISIBLE and View.INVISIBLE: the icon shows only when res is
            // non-zero, and otherwise keeps its space.
            int checkVisibility = dialogBean.res != 0 ? 0 : 4;
            checkIcon.setVisibility(checkVisibility);
            // Glide loads the drawable resource with id res into the icon view.
            Glide.with(dialog.context).load(Integer.valueOf(dialogBean.res)).into(checkIcon);
            return view;
        }
    }

    /** Marker interface for the handler of {@link RecycleItemDialog} actions. */
    public interface RecycleActionListener {}
}
