/*
 * Drives MainActivity's entry points as Unity would and checks two outputs: the strings recorded
 * in UnityPlayer.messages and the JSON the game logs under tag "lylx" after each SDK answer.
 * launch gives each test a fresh activity, a signed-in account "42"/"abc" and an unpaid SDK state.
 * Permission prompts are answered by hand through answerPermissions. Main-looper time is advanced
 * by wait and click so posted work runs before assertions.
 */
package com.nortaza.qipabt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import com.supersdk.presenter.SuperHelper;
import com.unity3d.player.UnityPlayer;
import com.zalrelor.commutil.permissionUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Unity's sign-in, logout, role, pay, exit and dialog calls on the running game, through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Whole strings are compared, so any change in the order of the query fields breaks the login
     * tests.
     */
    private static final String LOGIN = "SDKManager.ON_LOGIN: r=qipaBT&super_user_id=42&token=abc";
    /**
     * Space-separated role fields. The role test maps them to role_id 7, role_name Hero,
     * role_level 5, service_id 2, service_name S2, vip 0 and partyName Guild, and leaves the sixth
     * and ninth fields unchecked.
     */
    private static final String ROLE = "7 Hero 5 2 S2 100 0 Guild 12345";

    private MainActivity activity;
    private SuperHelper sdk;

    @Before
    public void launch() {
        // messages is static and outlives each test, so it is emptied before the activity is
        // built.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // geApi returns a shared SDK object, so its account and paid flag are reset for every
        // test.
        sdk = SuperHelper.geApi();
        sdk.signIn("42", "abc");
        sdk.setPaid(false);
    }

    private void answerPermissions() {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // Granting in the shadow application first makes checkSelfPermission agree. new int[n] is
        // all zeros, which equals PERMISSION_GRANTED, and passing the same array lets
        // permissionUtil's Arrays.equals check accept the result.
        activity.onRequestPermissionsResult(permissionUtil.REQUEST_CODE, asked, new int[asked.length]);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The JSON that the SDK answered, from the last line that the game printed with this prefix. */
    private static JSONObject answer(String prefix) throws Exception {
        // Keeps the last matching line, so after several reports the most recent answer is parsed.
        String json = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lylx")) {
            if (item.msg.startsWith(prefix)) {
                json = item.msg.substring(prefix.length());
            }
        }
        return new JSONObject(json);
    }

    @Test
    public void loginSendsTheAccountToUnityOnceThePermissionsAreAnswered() {
        activity.Init();
        answerPermissions();
        activity.Login();
        // One second of main-looper time lets any delayed or posted sign-in work run.
        wait(1);
        assertTrue(UnityPlayer.messages.contains(LOGIN));
    }

    @Test
    public void loginBeforeThePermissionAnswerRunsAfterIt() {
        activity.Init();
        activity.Login();
        wait(1);
        // Login came before the permission answer, so nothing may reach Unity yet. The login must
        // still complete once the permissions are answered.
        assertFalse(UnityPlayer.messages.contains(LOGIN));
        answerPermissions();
        wait(1);
        assertTrue(UnityPlayer.messages.contains(LOGIN));
    }

    @Test
    public void aRefusedSignInOrAnAnswerWithoutTokenSendsNothing() {
        activity.Init();
        answerPermissions();
        // (null, null) makes the sign-in fail and ("42", null) answers without a token; neither
        // may produce ON_LOGIN.
        sdk.signIn(null, null);
        activity.Login();
        wait(1);
        sdk.signIn("42", null);
        activity.Login();
        wait(1);
        assertFalse(UnityPlayer.messages.toString().contains("ON_LOGIN"));
    }

    @Test
    public void logoutFromTheGameTheSdkMenuOrTheCenterTellsUnity() {
        activity.LoginOut();
        // Signs in again so the first menuLogout has an account to end.
        sdk.signIn("42", "abc");
        sdk.menuLogout();
        sdk.menuLogout(); // no account left: the SDK refuses, Unity hears nothing
        activity.ShowCenter();
        // One ON_LOGOUT each from LoginOut, the first menuLogout and ShowCenter, each with an
        // empty message.
        assertEquals(Arrays.asList("SDKManager.ON_LOGOUT: ", "SDKManager.ON_LOGOUT: ", "SDKManager.ON_LOGOUT: "),
                UnityPlayer.messages);
    }

    @Test
    public void roleChangesAreReportedToTheSdk() throws Exception {
        activity.CreateRole(ROLE);
        JSONObject report = answer("角色上报成功:");
        assertEquals("createrole", report.getString("role_type"));
        assertEquals("7", report.getString("role_id"));
        assertEquals("Hero", report.getString("role_name"));
        assertEquals("5", report.getString("role_level"));
        assertEquals("2", report.getString("service_id"));
        assertEquals("S2", report.getString("service_name"));
        assertEquals("0", report.getString("vip"));
        assertEquals("Guild", report.getString("partyName"));

        activity.UpdatePlayerInfo(ROLE);
        assertEquals("enterserver", answer("角色上报成功:").getString("role_type"));
        activity.UpdateLevel(6);
        report = answer("角色上报成功:");
        assertEquals("levelup", report.getString("role_type"));
        assertEquals("6", report.getString("role_level"));
    }

    @Test
    public void payBuildsTheOrderFromThePayStringAndTheRole() throws Exception {
        activity.CreateRole(ROLE);
        activity.Pay("6 a|b 123 Gems");
        // launch left the SDK unpaid, so the report fails and its JSON carries msg "unpaid".
        assertEquals("unpaid", answer("上报支付失败:").getString("msg"));

        sdk.setPaid(true);
        activity.Pay("6 a|b 123 Gems");
        JSONObject order = answer("上报支付成功:");
        // Trace of "6 a|b 123 Gems": 6 gives money 6.0, 123 gives game_order_sn, and Gems gives
        // good_name. remark is "123|" plus "a", the part of the second field before '|'. good_id
        // does not come from the pay string, and the role fields come from CreateRole.
        assertEquals(1, order.getInt("count"));
        assertEquals("123", order.getString("game_order_sn"));
        assertEquals("201900016", order.getString("good_id"));
        assertEquals("Gems", order.getString("good_name"));
        assertEquals(6.0, order.getDouble("money"), 0);
        assertEquals("123|a", order.getString("remark"));
        assertEquals("7", order.getString("role_id"));
        assertEquals("Hero", order.getString("role_name"));
        assertEquals("5", order.getString("role_level"));
        assertEquals("2", order.getString("service_id"));
        assertEquals("S2", order.getString("service_name"));
    }

    @Test
    public void exitAsksTheSdkCancelGoesOnConfirmEndsTheGame() {
        activity.Exit();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.Exit();
        // System.exit would end the test JVM, so a SecurityManager that throws from checkExit
        // turns it into a catchable exception. checkPermission allows everything else, including
        // restoring the previous manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // exit threw, so nothing after it ran; the activity is nonetheless finishing, which shows
        // finish was called before exit(0).
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupDialogShowsTheMessageAndItsButtonTellsUnity() {
        // The text before the space becomes the button label and the rest the message.
        activity.PopupDialog("重试 网络断开");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络断开", shadowOf(dialog).getMessage().toString());
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Without the overlay permission it is the activity's own window, which Android lets it show.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("SDKManager.ON_CLICK_RETRY: "), UnityPlayer.messages);
    }
}
