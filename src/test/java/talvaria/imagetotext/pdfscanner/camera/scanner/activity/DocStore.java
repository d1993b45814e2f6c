package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.FileUtils;

/** Documents made on the emulated storage for the document-list tests, and the dialogs' fields. */
final class DocStore {
    private DocStore() {
    }

    /** Writes a document (JSON file under the store's top or a sub-folder) with page images holding their own names. */
    static String doc(String sub, String title, String... pages) throws Exception {
        JSONArray images = new JSONArray();
        for (String page : pages) {
            FileUtils.writeFile(FileUtils.resolveImagePath(page), page);
            images.put(page);
        }
        String path = FileUtils.getSavePath(sub.isEmpty() ? title : sub + "/" + title);
        FileUtils.writeFile(path, new JSONObject().put("title", title).put("type", 2).put("img", images).toString());
        return path;
    }

    static String folder(String name) {
        File folder = new File(FileUtils.getSavePath(""), name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    static JSONObject read(String path) throws Exception {
        return new JSONObject(FileUtils.readFileText(path));
    }

    /** The home tab hosted by the main screen, as the main screen hosts its tabs. */
    static HomeV2Activity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getLocalActivityManager().startActivity("home", new Intent(main, HomeV2Activity.class));
        // The watcher's first signal (sent on resume) reloads the list before anything is tapped.
        idle();
        return (HomeV2Activity) main.getLocalActivityManager().getActivity("home");
    }

    /** Types the values into the latest input dialog's fields and presses OK. */
    static void confirm(String... values) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup fields = dialog.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i).findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.us)).setText(values[i]);
        }
        dialog.findViewById(com.yalantis.ucrop.R.id.btn_ok).performClick();
        idle();
    }

    /** Runs what the screens posted to the main thread (their handlers' messages). */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen any screen started (null when none). */
    static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
