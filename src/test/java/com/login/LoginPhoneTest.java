/*
 * Walks phone sign-in and phone binding through LoginPhone and LoginBindPhoneActivity, reading
 * each SMS code back from StubServer.lastSmsCode. sendCode fills in the phone field, taps the code
 * button and waits for the button to turn disabled; the tests then type the code and tap login. A
 * good code must finish the screen, cache the user and open LibVipActivity next. A wrong code must
 * leave the screen open and the user signed out.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.login.callback.BindPhoneCallback;
import stub.server.StubServer;
import testing.AppTestCase;

public class LoginPhoneTest extends AppTestCase {
    static final String PHONE = "13800138000";

    private static void sendCode(LoginBindPhoneActivity screen) throws InterruptedException {
        screen.phoneEdit.setText(PHONE);
        screen.getCodeButton.performClick();
        // The disabled button marks the code request as done; only after that wait do the tests
        // read lastSmsCode.
        waitFor(() -> !screen.getCodeButton.isEnabled());
    }

    @Test
    public void theCodeTheServerSentSignsInAndLeadsANonVipToTheVipPage() throws Exception {
        LoginPhone screen = Robolectric.buildActivity(LoginPhone.class).setup().get();
        sendCode(screen);
        assertEquals(screen.getString(R.string.login_code_get_suc), ShadowToast.getTextOfLatestToast());
        screen.codeEdit.setText(StubServer.lastSmsCode(PHONE));
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        assertTrue(UserResultData.isLogin());
        assertEquals(PHONE, UserResultData.getUserFromCache().phone);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The newly signed-in user is not a VIP, so the next screen started is the VIP page.
        assertEquals(LibVipActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedAndShown() throws Exception {
        LoginPhone screen = Robolectric.buildActivity(LoginPhone.class).setup().get();
        sendCode(screen);
        String sent = StubServer.lastSmsCode(PHONE);
        // The wrong code is picked to differ from whatever was sent, so the test cannot pass by
        // chance.
        screen.codeEdit.setText(sent.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(UserResultData.isLogin());
    }

    @Test
    public void aSignedInUserBindsAPhoneWithTheSentCode() throws Exception {
        // Binding is tested for a signed-in user, so the first half repeats the sign-in flow
        // before the bind screen opens.
        LoginPhone login = Robolectric.buildActivity(LoginPhone.class).setup().get();
        sendCode(login);
        login.codeEdit.setText(StubServer.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class).setup().get();
        // A different number shows that the code was sent to the number being bound, not to the
        // sign-in number.
        bind.phoneEdit.setText("13900139000");
        bind.getCodeButton.performClick();
        waitFor(() -> !bind.getCodeButton.isEnabled());
        assertNotNull(StubServer.lastSmsCode("13900139000"));
        bind.codeEdit.setText(StubServer.lastSmsCode("13900139000"));
        ((TextView) bind.findViewById(R.id.btn_login)).performClick();
        waitFor(bind::isFinishing);
        assertEquals(bind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBindReplyThatIsNoJsonIsShownAsAFailure() {
        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class).setup().get();
        // An HTML error body handed straight to the callback must show the network-error string
        // and leave the screen open.
        new BindPhoneCallback(bind).onResponse("<html>502 Bad Gateway</html>", null);
        assertEquals(bind.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }
}
