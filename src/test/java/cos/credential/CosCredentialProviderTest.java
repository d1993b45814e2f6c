/*
 * Checks that CosCredentialProvider issues session credentials only when a token is found in the
 * user_model JSON of the user_settings preferences. It stores the session under cos_token and
 * returns the same credentials instance on the next call.
 */
package cos.credential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.PrefsUtils;

import testing.AppTestCase;

public class CosCredentialProviderTest extends AppTestCase {

    @Test
    public void aSignedInUserGetsSessionCredentialsOnceAndThenFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"token\":\"user-token\"}").commit();
        CosCredentialProvider provider = new CosCredentialProvider(context);
        SessionQCloudCredentials credentials = (SessionQCloudCredentials) provider.getCredentials();
        assertTrue(credentials.isValid());
        // The secret id is AKID followed by the hex form of the token's String.hashCode, which
        // ties these credentials to this token.
        assertEquals("AKID" + Integer.toHexString("user-token".hashCode()), credentials.getSecretId());
        assertTrue(PrefsUtils.getString2(context, "cos_token").contains("sessionToken"));
        // The same instance comes back, not a new one.
        assertSame(credentials, provider.getCredentials());
    }

    @Test
    public void nobodySignedInGetsNoCredentials() throws Exception {
        // With no user_model stored, the provider returns null rather than throwing.
        assertNull(new CosCredentialProvider(RuntimeEnvironment.getApplication()).getCredentials());
    }
}
