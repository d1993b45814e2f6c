package viewholder;

import com.xuexiang.xupdate.entity.UpdateError;

/** Told when an update check or download fails. */
public interface ErrorListener {
    void onUpdateError(UpdateError error);
}
