package events;

import org.json.JSONObject;

import java.util.List;

/** Posted (EventBus) when documents are to be merged: type 1 asks the list screen for the merge menu over items. */
public class MergeEvent {
    public int type;
    /** The documents to merge, as the list shows them (path, title, ...). */
    public List<JSONObject> items;

    public MergeEvent(int type, List<JSONObject> items) {
        this.type = type;
        this.items = items;
    }
}
