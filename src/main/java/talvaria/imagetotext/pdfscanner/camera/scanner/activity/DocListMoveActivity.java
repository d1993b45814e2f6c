/*
 * Lets the user browse folders under the save root and move or copy a list of items into the
 * folder shown; the items come from MainActivity's shared data. A stack of visited paths drives
 * navigation: enterFolder pushes a path, onBackPressed pops one, and loadFolderList reloads the
 * list for currentPath after either change. Folders with a stored password open a password dialog
 * instead of being entered directly. The action button goes through every item and finds a free
 * name for it in the target. A copy duplicates the document's images and writes a new document; a
 * move copies the item over and carries its password with it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.text.InputType;
import app.ocr.PasswordConfirmListener;
import app.ocr.NewFolderConfirmListener;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

import com.me.maccount.R;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import cos.credential.CloudSyncClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.FileUtils;
import util.PrefsUtils;

public class DocListMoveActivity extends BaseActivity implements View.OnClickListener {
    public DocListReloadListView docListView;
    public String currentPath;
    public String rootPath;
    public ArrayList pathStack;
    public List<String> itemsToMove;
    public boolean isCopy;

    /**
     * Called when a folder row is tapped, and also used from outside this class with an explicit
     * activity.
     */
    public static void enterFolder(final DocListMoveActivity activity, final String folderPath) {
        // No item to move may be the folder being entered.
        if (activity.itemsToMove.contains(folderPath)) {
            Toast.makeText(activity, R.string.move_to_cant, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = PrefsUtils.getPassword(activity, folderPath);
        // The root prefix is stripped for display. With root "/s" and folder "/s/Work" the text is
        // "/Work"; the root itself gives "" and is shown as "/".
        String shownPath = folderPath.replace(activity.rootPath, "");
        if (shownPath.equals("")) {
            shownPath = "/";
        }
        // A non-empty stored password sends entry through the dialog and its listener. Here the
        // stack and currentPath are left unchanged.
        if (!password.equals("")) {
            final DialogInputMore dialogInputMore = new DialogInputMore(activity);
            dialogInputMore.title = activity.getString(R.string.input_title_password_confirm);
            dialogInputMore.content = activity.getString(R.string.input_content_password_confirm).replace("%t", shownPath);
            dialogInputMore.addTypedItem(InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password_confirm), "");
            dialogInputMore.confirmListener = new PasswordConfirmListener(activity, password, folderPath, dialogInputMore);
            dialogInputMore.show();
            return;
        }
        // The path is pushed before the reload so that onBackPressed can later pop back to the
        // folder the user came from.
        activity.pathStack.add(folderPath);
        activity.currentPath = folderPath;
        activity.loadFolderList();
    }

    /**
     * Shows currentPath relative to the root, then replaces the list items with the entries from
     * FileUtils.listFolder and refreshes. If a JSONException occurs, the rows added before it stay
     * and the rest are missing.
     */
    public final void loadFolderList() {
        String replace = currentPath.replace(rootPath, "");
        if (replace.equals("")) {
            replace = "/";
        }
        ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_h)).setText(replace);
        JSONArray listFolder = FileUtils.listFolder(this, currentPath);
        docListView.items.clear();
        try {
            for (int i = 0; i < listFolder.length(); i++) {
                docListView.items.add(listFolder.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        docListView.refresh();
    }

    @Override
    public final void onBackPressed() {
        // The root entry is never popped, so with only the root left, back closes the activity.
        // For example, the stack [root, root/A, root/A/B] drops B and reloads root/A.
        if (pathStack.size() > 1) {
            pathStack.remove(pathStack.size() - 1);
            currentPath = (String) pathStack.get(pathStack.size() - 1);
            loadFolderList();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.p);
        // The item paths and the copy flag are read from MainActivity's shared data. A flag value
        // of 1 means copy; any other value means move.
        itemsToMove = (List) MainActivity.getSharedData(this)
                .get("move_item_list");
        isCopy = ((Integer) MainActivity.getSharedData(this)
                .get("move_item_is_copy")).intValue() == 1;
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(isCopy ? R.string.copy_to_title : R.string.move_to_title);
        ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hp)).setText(isCopy ? R.string.text_copy : R.string.text_move);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hp).setOnClickListener(this);
        docListView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yc);
        docListView.setIsMove(true);
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (docListView.items != null && docListView.items.size() != 0) {
                    try {
                        // The row is looked up by the id argument, not by position. Only entries
                        // with is_folder equal to 1 react to a tap, and any error is only logged.
                        JSONObject jsonObject = (JSONObject)  docListView.items.get((int) id);
                        if (jsonObject.getInt("is_folder") == 1) {
                            DocListMoveActivity.enterFolder(DocListMoveActivity.this, jsonObject.getString("path"));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Root and currentPath start as the same save path, and the stack holds just that entry.
        currentPath = rootPath = FileUtils.getSavePath("");
        pathStack = new ArrayList();
        pathStack.add(currentPath);
        loadFolderList();
    }

    @Override
    public void onClick(View view) {
        // These three checks are independent ifs, and each matches a different view id.
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fx) {
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(R.string.input_title_new_folder);
            dialogInputMore.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
            dialogInputMore.confirmListener = new NewFolderConfirmListener(this, dialogInputMore);
            dialogInputMore.show();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hp) {
            boolean failed = false;
            for (String itemPath : itemsToMove) {
                // For a move, an item is skipped when its parent path equals currentPath plus a
                // trailing "/". A copy into its own folder still goes ahead under a new name.
                if (FileUtils.getParentPath(itemPath).equals(currentPath + "/") && !isCopy) {
                    // Already in the target folder; nothing to move
                } else {
                    String generateName = FileUtils.generateName(itemPath);
                    int i = 1;
                    // Suffixes build on each other. If "doc" and "doc_1" both exist, the next name
                    // tried is "doc_1_2", not "doc_2".
                    while (FileUtils.nameExists(currentPath, generateName)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(generateName);
                        sb.append("_");
                        sb.append(i);
                        generateName = sb.toString();
                        i++;
                    }
                    // The source's password and document text are read before anything is written,
                    // so the values carried to targetPath are the original ones.
                    String password = PrefsUtils.getPassword(this, itemPath);
                    String targetPath = currentPath + "/" + generateName;
                    String readDocJson = FileUtils.readFileText(itemPath);
                    // Cloud records are repointed from the old path to the new one and re-synced
                    // only for a move whose doc JSON reads as an empty string (a folder); a copy
                    // leaves the original's records alone.
                    if (Objects.equals(readDocJson, "") && !isCopy) {
                        CloudSyncClient cloudSyncClient = CloudSyncClient.Holder.INSTANCE;
                        String token = UserResultData.getToken();
                        // Both paths go through DocBean.getPathRe before the compare. Every
                        // matching record is repointed, and the whole list is then synced with the
                        // current user's token.
                        String oldPath = DocBean.getPathRe(itemPath);
                        String newPath = DocBean.getPathRe(targetPath);
                        List<DocBean> docList = cloudSyncClient.docData.docList;
                        for (int j = 0; j < docList.size(); j++) {
                            DocBean docBean = docList.get(j);
                            if (docBean.filePath.equals(oldPath)) {
                                docBean.filePath = newPath;
                            }
                        }
                        cloudSyncClient.syncDocList(token);
                    }
                    // A copy builds a new document, and a move copies the item itself, as the next
                    // lines show.
                    if (isCopy) {
                        try {
                            // If the doc JSON is empty or malformed, this throws. That item is
                            // then not written, and the failure toast follows.
                            JSONObject doc = new JSONObject(readDocJson);
                            JSONArray newIds = new JSONArray();
                            // Each image id in "img" gets a fresh id, and its file is copied to
                            // the fresh path. Any _edit, _crop and _sj variants that exist are
                            // copied too, so the new document refers to none of the source's image
                            // files.
                            JSONArray imageIds = doc.getJSONArray("img");
                            for (int j = 0; j < imageIds.length(); j++) {
                                String newId = FileUtils.newImageId();
                                String newImagePath = FileUtils.resolveImagePath(newId);
                                String imagePath = FileUtils.resolveImagePath(imageIds.getString(j));
                                FileUtils.copyFile(imagePath, newImagePath);
                                String editPath = imagePath +"_edit";
                                String cropPath = imagePath +"_crop";
                                String sjComponent = imagePath + "_sj";
                                File file = new File(editPath);
                                if (file.exists()) {
                                    FileUtils.copyFile(editPath,
                                            newImagePath + "_edit");
                                }
                                if (new File(cropPath).exists()) {
                                    FileUtils.copyFile(cropPath,
                                            newImagePath + "_crop");
                                }
                                if (new File(sjComponent).exists()) {
                                    FileUtils.copyFile(sjComponent,
                                            newImagePath + "_sj");
                                }
                                // The new ids keep the order of the source's "img" array.
                                newIds.put(newId);
                            }
                            doc.put("img", newIds);
                            // The copy also gets a new document id, made by
                            // DocBean.getIdWithUserId.
                            doc.put("id", DocBean.getIdWithUserId(this));
                            // The document and its password are written only after every image has
                            // been copied. If the JSON fails partway, the images already copied
                            // remain, but no new document lists them.
                            FileUtils.writeFile(targetPath, doc.toString());
                            PrefsUtils.savePassword(this, targetPath, password);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failed = true;
                        }
                    } else {
                        // In a move, the item is copied to targetPath with FileUtils.copyDoc. Its
                        // password is stored for the new path and cleared for the old one, and the
                        // doc info is saved under the new path using the text read earlier.
                        FileUtils.copyDoc(itemPath, targetPath);
                        PrefsUtils.savePassword(this, targetPath, password);
                        PrefsUtils.savePassword(this, itemPath, "");
                        FileUtils.saveDocInfo(PubBaseApplication.instance, targetPath,
                                readDocJson);
                    }
                }
            }
            // Success is reported unless a copy failed; the screen closes either way.
            Toast.makeText(this, failed ? R.string.alert_fail : R.string.alert_succ, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
