/*
 * Wraps an optional AdError as a Bridge so a Caller can read its code and message by numeric type;
 * VideoAdListener sends one with its video-error notification.
 */
package ad.nativeevent;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.qq.e.comm.util.AdError;

public final class AdErrorBridge implements Bridge {
    public final AdError error;

    public AdErrorBridge(AdError error) {
        this.error = error;
    }

    @Override
    public final <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        // A null error yields code 0 and an empty message, and any other type yields null.
        switch (type) {
            case 40005:
                // error code
                return (T) Integer.valueOf(error != null ? error.getErrorCode() : 0);
            case 40006:
                // error message
                return (T) (error != null ? error.getErrorMsg() : "");
            default:
                return null;
        }
    }

    @Override
    public final ValueSet values() {
        return null;
    }
}
