package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

/** The other home lists (DocListV2/V4Activity) hosted by the main screen, and their rows. */
final class DocListHost {
    private DocListHost() {
    }

    /** The list screen hosted as the main screen hosts its tabs; the watcher's first signal has reloaded it. */
    static <T extends Activity> T host(Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In place of the first tab's screen, as showTab puts a tab's screen in the content.
        ViewGroup content = main.findViewById(R.id.main_content);
        content.removeAllViews();
        content.addView(main.getLocalActivityManager().startActivity("docs", new Intent(main, screen)).getDecorView());
        DocStore.idle();
        return screen.cast(main.getLocalActivityManager().getActivity("docs"));
    }

    static List<String> docTitles(DocListReloadListView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : list.items) {
            if (((JSONObject) item).optInt("is_folder") == 0) {
                titles.add(((JSONObject) item).optString("title"));
            }
        }
        return titles;
    }

    static int indexOf(DocListReloadListView list, String path) {
        for (int i = 0; i < list.items.size(); i++) {
            if (((JSONObject) list.items.get(i)).optString("path").equals(path)) {
                return i;
            }
        }
        throw new AssertionError(path + " not listed");
    }

    /** Taps the row (the list counts its header first). */
    static void tap(DocListReloadListView list, String path) {
        int i = indexOf(list, path);
        list.performItemClick(list.adapter.getView(i, null, list), i + 1, i);
        DocStore.idle();
    }

    static void longPress(DocListReloadListView list, String path) {
        int i = indexOf(list, path);
        list.getOnItemLongClickListener().onItemLongClick(list, list.adapter.getView(i, null, list), i + 1, i);
    }

    /** Opens the row's "more" menu and picks the entry. */
    static void menu(DocListReloadListView list, String path, int entry) {
        int i = indexOf(list, path);
        View row = list.adapter.getView(i, null, list);
        row.findViewById(R.id.hn).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.yb);
        menu.performItemClick(null, entry, entry);
        DocStore.idle();
    }
}
