/*
 * Request of type 0 whose JSON form carries an encrypted payload, built only when encrypted is
 * set.
 */
package app.request;

import app.util.RequestCrypto;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedRequest extends RequestBase {
    public byte[] iv;
    public String securityReinforce;
    public RequestParams userInfo;
    public byte[] rawData;
    public String encryptedValue;
    public boolean encrypted = false;

    @Override
    public String getAccount() {
        // userInfo must be assigned before this is called.
        return this.userInfo.account;
    }

    @Override
    public String encode(String src) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Unless encrypted is true the result is an empty object; a JSONException returns the
        // fields put so far.
        if (this.encrypted) {
            try {
                json.put("encrypted", this.encryptedValue);
                json.put("encryptedIV", Base64.encodeToString(this.iv, 0));
                // rawData is encrypted with userInfo's string form and the same iv that is sent
                // alongside it in Base64 with default flags.
                json.put("reqdata", RequestCrypto.encrypt(this.rawData, this.userInfo.toString(), this.iv));
                json.put("securityreinforce", this.securityReinforce);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    public EncryptedRequest() {
        super(0);
    }
}
