/*
 * Tests the account page as the main screen hosts it in its third tab. Sign-in is arranged by
 * writing a user record straight into the "user_settings" preferences before the page is built.
 * The tests cover the guest and signed-in headers, settings kept across a rebuild and read by the
 * crop screen, logout, account cancellation against the server, and the server's message list.
 * Tests that touch the server post to it with the same token the page uses, so both sides see the
 * same user.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogRadio;
import testing.AppTestCase;
import util.HttpHelper;

public class MyActivityTest extends AppTestCase {

    private static void signIn(String token) {
        // commit() writes synchronously, so the page built next already finds the user record; the
        // record carries the token, id, nickname, login type and phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"token\":\"" + token + "\",\"userId\":\"12\",\"nickname\":\"Alice\","
                        + "\"loginType\":\"phone\",\"phone\":\"13800001234\"}").commit();
    }

    /** The My page as the main screen hosts it (its third tab). */
    private static MyActivity myPage() {
        // Each call builds a new main activity, so the returned page reads the stored settings and
        // user state afresh.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(2);
        return (MyActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static String text(MyActivity my, int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void showsASignedInUsersNameAndUnpaidStateAndAGuestsLoginPrompt() {
        signIn("my-token");
        MyActivity my = myPage();
        assertEquals("Alice", my.userTitleView.getText().toString());
        assertEquals(my.getString(R.string.vip_normal), my.userMemoView.getText().toString());
        assertEquals(my.getString(R.string.my_vip_buy), my.vipRenewButton.getText().toString());
        assertEquals(View.VISIBLE, my.logoutButton.getVisibility());

        // Once the cached user is dropped, a freshly built page shows the guest header, and the
        // test expects this even though the preference record is still there.
        UserResultData.clearCache();
        MyActivity guest = myPage();
        assertEquals(guest.getString(R.string.my_user_title), guest.userTitleView.getText().toString());
        assertEquals(View.GONE, guest.logoutButton.getVisibility());
        // A guest's tap on the header area starts the phone login screen, which is matched by
        // class name because it lives outside this package.
        guest.findViewById(com.me.maccount.R.id.btn_user_area).performClick();
        assertEquals("com.login.LoginPhone",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSurviveARestartAndAreReadWhereUsed() {
        MyActivity my = myPage();
        // Two changes are made here: the switch is toggled, and the second view opens a radio
        // dialog in which the fourth entry (position 3) is picked and confirmed.
        my.findViewById(R.id.f7).performClick();
        my.findViewById(R.id.fa).performClick();
        DialogRadio colors = (DialogRadio) ShadowDialog.getLatestDialog();
        colors.listView.performItemClick(null, 3, 3);
        colors.findViewById(com.yalantis.ucrop.R.id.btn_ok).performClick();

        // A rebuilt page must show the switch checked and the label for the chosen entry, so both
        // choices were persisted rather than held in the old page.
        MyActivity again = myPage();
        assertTrue(((Switch) again.findViewById(R.id.f7)).isChecked());
        assertEquals(again.getString(R.string.image_list_color_huidu), text(again, R.id.a_2));
        // The camera's crop screen reads the same crop mode.
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class).setup().get();
        assertTrue(((Switch) clip.findViewById(R.id.jl)).isChecked());
    }

    @Test
    public void logoutLeavesAGuest() {
        signIn("logout-token");
        MyActivity my = myPage();
        // The same page instance is checked after the confirm, so it must refresh its own header
        // without being rebuilt.
        my.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertFalse(UserResultData.isLogin());
        assertEquals(my.getString(R.string.my_user_title), my.userTitleView.getText().toString());
    }

    @Test
    public void cancellingTheAccountDeletesItOnTheServerAndLeavesAGuest() throws Exception {
        signIn("cancel-token");
        // Finishing a sync for this token makes the server hold one message for the user, which
        // gives cancellation something to delete.
        HttpHelper.execute("POST", PubApi.HOST + "/scan/api/sync/finish", "{\"count\":1}", "application/json", "cancel-token");
        MyActivity my = myPage();
        my.findViewById(R.id.l5).performClick();
        ((DialogCheck) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_done).performClick();
        // Cancellation finishes asynchronously, so the test polls until the user is signed out
        // before checking the header.
        waitFor(() -> !UserResultData.isLogin());
        assertEquals(my.getString(R.string.my_user_title), my.userTitleView.getText().toString());
        // The message list requested with the old token must come back empty, which shows the
        // account's data was removed on the server.
        String left = HttpHelper.execute("POST", PubApi.HOST + "/scan/api/message/list", "{}", "application/json", "cancel-token");
        assertEquals(0, new org.json.JSONObject(left).getJSONArray("data").length());
    }

    @Test
    public void twoMessagesFromTheServerAreListedAndOneOpens() throws Exception {
        signIn("message-token");
        for (int i = 1; i <= 2; i++) {
            // Two sync finishes with counts 1 and 2 leave two messages for this token.
            HttpHelper.execute("POST", PubApi.HOST + "/scan/api/sync/finish", "{\"count\":" + i + "}", "application/json", "message-token");
        }
        MyActivity my = myPage();
        my.findViewById(R.id.hm).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageNotifyActivity messages = Robolectric.buildActivity(MessageNotifyActivity.class, open).setup().get();
        // Loading is asynchronous; the wait ends once the second tab's list holds both messages,
        // and only then is that tab selected.
        waitFor(() -> messages.secondTabMessages.size() == 2);
        TabLayout tabs = messages.findViewById(R.id.a96);
        tabs.getTabAt(1).select();
        assertEquals(2, messages.adapter.getItemCount());

        RecyclerView list = messages.recyclerView;
        // Robolectric runs no layout pass of its own, so the list is measured and laid out into a
        // 1000 by 2000 area to create the child views that getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals(messages.adapter.getItem(1).message, ((TextView) shown.findViewById(R.id.aca)).getText().toString());
        // The opened detail must show the tapped row's text, and that text includes the count 2
        // sent by the second sync call.
        assertTrue(shown.messageItem.message.contains("本次同步 2 个文件"));
    }
}
