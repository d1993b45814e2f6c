/*
 * On the "google" channel, the user-area button in MyActivity opens GPReviewLoginPhone, and a
 * phone number plus the SMS code the stub server issued signs the user in with that phone cached.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import config.AppConfig;
import stub.server.StubServer;
import testing.AppTestCase;

public class GPReviewLoginPhoneTest extends AppTestCase {

    @Test
    public void onGooglePlayTheUserAreaSignsInByPhone() throws Exception {
        // The static channel is restored in finally, so a failing assertion does not leave it set
        // to "google" for later tests.
        String channel = AppConfig.rawChannel;
        AppConfig.rawChannel = "google";
        try {
            MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
            my.findViewById(com.me.maccount.R.id.btn_user_area).performClick();
            Intent opened = shadowOf(my).getNextStartedActivity();
            assertEquals(GPReviewLoginPhone.class.getName(), opened.getComponent().getClassName());

            GPReviewLoginPhone login = Robolectric.buildActivity(GPReviewLoginPhone.class, opened).setup().get();
            login.phoneEdit.setText("13700137000");
            login.getCodeButton.performClick();
            // The code request completes asynchronously, and the code itself is read back from
            // StubServer rather than known in advance.
            waitFor(() -> StubServer.lastSmsCode("13700137000") != null);
            login.codeEdit.setText(StubServer.lastSmsCode("13700137000"));
            login.findViewById(R.id.btn_login).performClick();
            waitFor(login::isFinishing);
            assertTrue(UserResultData.isLogin());
            assertEquals("13700137000", UserResultData.getUserFromCache().phone);
        } finally {
            AppConfig.rawChannel = channel;
        }
    }
}
