package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/** The Gson type of the list of document rows (org.json objects) handed to the merge-order screen. */
public class JSONObjectListToken extends TypeToken<List<JSONObject>> {
}
