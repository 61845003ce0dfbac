/*
 * Covers what the game inherits from BaseActivity, observed through UnityPlayer.messages,
 * Robolectric shadows and the recognizer's hear and hearError calls. launch empties the static
 * message list and sets the telephony device id to "860001". network installs an active network or
 * none. answer grants each accepted permission before delivering the result, so
 * checkSelfPermission and the callback agree. The expectations follow permissionUtil: a result
 * reaches a callback only with code 23 and the very array that was asked.
 */
package com.zalrelor.commutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.nortaza.qipabt.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.zhwq.mu.JsonParser;
import com.zhwq.mu.PullService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** BaseActivity's own jobs, on the game's activity: Init, network state, permissions, speech, album and tools. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Order matters: Init's request is compared to this list element by element.
     */
    private static final String[] FOUR = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    private MainActivity activity;

    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        // The phone-info tests expect this id twice at the end of the message when
        // READ_PHONE_STATE is granted.
        shadowOf(phone).setDeviceId("860001");
    }

    private void network(int type, int subtype) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A negative type means no active network, which GetNetState reports as "null".
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** The user answers the last prompt; 0 grants, -1 denies. */
    private void answer(String[] permissions, int... results) {
        for (int i = 0; i < permissions.length; i++) {
            // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; only granted entries change the
            // shadow's state.
            if (results[i] == 0) {
                shadowOf(activity.getApplication()).grantPermissions(permissions[i]);
            }
        }
        activity.onRequestPermissionsResult(permissionUtil.REQUEST_CODE, permissions, results);
    }

    private String last() {
        // The most recent message; it throws when none was sent.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void initSendsTheNetworkAsksThePermissionsAndSendsThePhoneInfo() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        activity.Init();
        // The network state is the first message Init sends, before any permission answer.
        assertEquals("SDKManager.ON_CHANGE_NET_STATE: wifi", UnityPlayer.messages.get(0));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertEquals(Arrays.asList(FOUR), Arrays.asList(request.requestedPermissions));
        // Init also starts PullService with the main activity's class name, which the service
        // stores for its reminder.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PullService.class.getName(), service.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));

        answer(FOUR, 0, 0, 0, 0);
        // Phone info is '~'-separated: model and release come first, the middle fields go
        // unchecked here, and the device id ends it twice.
        assertTrue(last(), last().startsWith("SDKManager.ON_GET_PHONE_INFO: " + Build.MODEL + "~" + Build.VERSION.RELEASE + "~"));
        assertTrue(last(), last().endsWith("~860001~860001"));
    }

    @Test
    public void phoneStateDeniedSendsZeroIds() {
        activity.Init();
        // Only READ_PHONE_STATE, the third entry of FOUR, is denied, and both ids become "0".
        answer(FOUR, 0, 0, -1, 0);
        assertTrue(last(), last().startsWith("SDKManager.ON_GET_PHONE_INFO: "));
        assertTrue(last(), last().endsWith("~0~0"));
    }

    @Test
    public void netStateNamesEachKindOfNetwork() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", activity.GetNetState());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2g", activity.GetNetState());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
        assertEquals("3g", activity.GetNetState());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3g", activity.GetNetState());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("5g", activity.GetNetState());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4g", activity.GetNetState());
        network(-1, 0);
        assertEquals("null", activity.GetNetState());
        // GetNetState also sends its answer to Unity, as the last message shows.
        assertEquals("SDKManager.ON_CHANGE_NET_STATE: null", last());
    }

    @Test
    public void aConnectivityBroadcastSendsOnlyAChangedNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setBackgroundDataSetting(true);
        activity.Init();
        // Drops Init's own messages so only the broadcasts' output remains.
        UnityPlayer.messages.clear();
        network(ConnectivityManager.TYPE_WIFI, 0);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts with the same wifi state give one message, because only a change from the
        // last sent state is reported.
        assertEquals(List.of("SDKManager.ON_CHANGE_NET_STATE: wifi"), UnityPlayer.messages);
    }

    @Test
    public void aPermissionResultWithAnotherCodeAsksTheFourAgain() {
        // A result with a code other than 23 makes the activity ask for FOUR again rather than
        // ignoring it.
        activity.onRequestPermissionsResult(7, MIC, new int[] {0});
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(FOUR), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void theMicrophoneAnswerReachesTheSpeechPrompt() {
        activity.Init();
        activity.onBeginSpeaking();
        assertEquals(Arrays.asList(MIC), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answer(MIC, -1);
        assertEquals("请授权语音权限再试", ShadowToast.getTextOfLatestToast());
        assertFalse(SpeechRecognizer.getRecognizer().isListening());

        activity.onBeginSpeaking();
        answer(MIC, 0);
        assertTrue(SpeechRecognizer.getRecognizer().isListening());
        // Init's request for FOUR is never answered. The microphone result has code 23 but another
        // array, so it must not trigger phone info.
        assertFalse(UnityPlayer.messages.toString().contains("ON_GET_PHONE_INFO"));
    }

    @Test
    public void dictationSendsTheJoinedTextOrTheError() {
        // Granted up front, so the microphone request succeeds at once and listening starts
        // without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(MIC);
        activity.onBeginSpeaking();
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        assertTrue(recognizer.isListening());
        assertEquals("zh_cn", recognizer.getParameter(SpeechConstant.LANGUAGE));
        assertEquals("mandarin", recognizer.getParameter(SpeechConstant.ACCENT));
        // Two partial results arrive in two calls, the second marked last; Unity gets one message
        // joining both words.
        recognizer.hear("{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"今天\"}]}]}", false);
        recognizer.hear("{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"天气\"}]}]}", true);
        activity.onStopSpeaking();
        assertFalse(recognizer.isListening());
        assertEquals(List.of("SDKManager.SpeechRecognition: 今天天气"), UnityPlayer.messages);

        activity.onBeginSpeaking();
        recognizer.hearError(10118, "没有听到说话");
        // An error is sent as "&" + description + " (" + code + ")".
        assertEquals("SDKManager.SpeechRecognition: &没有听到说话 (10118)", last());
    }

    @Test
    public void dictationResultsAreParsedFromTheirJson() {
        assertEquals("今天天气", JsonParser.parseIatResult(
                "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"今天\"}]},{\"cw\":[{\"w\":\"天气\"}]}]}"));
        // Non-JSON input yields "" instead of an exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    @Test
    public void theAlbumSendsThePickedPicturesPath() {
        activity.OpenAlbum();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick uses request code 1, which receiveResult answers below.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picture = Uri.parse("content://com.fenmetix.bt.gallery/images/5");
        // The fake cursor returns a fixed file path at column 0, whatever column is asked for.
        shadowOf(activity.getContentResolver()).setCursor(picture, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return "/sdcard/DCIM/5.jpg";
            }

            @Override
            public void close() {
            }
        });
        // A cancelled pick sends nothing; only RESULT_OK with the Uri sends OnOpenAlbum with the
        // cursor's path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(UnityPlayer.messages.isEmpty());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(List.of("SDKManager.OnOpenAlbum: /sdcard/DCIM/5.jpg"), UnityPlayer.messages);
    }

    @Test
    public void setClipboardPutsTheText() {
        activity.setClipboard("abc");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getFromAssetsReadsAShippedAsset() {
        assertEquals("Plain text shipped in the app's assets.\n", activity.getFromAssets("readme.txt"));
        // A missing asset reads as "" rather than throwing.
        assertEquals("", activity.getFromAssets("missing.txt"));
    }

    @Test
    public void getManifestMetaReadsTheApplicationsMetaData() {
        assertEquals("0", BaseActivity.getManifestMeta(activity, "unity.splash-mode"));
        assertNull(BaseActivity.getManifestMeta(activity, "absent"));
    }

    @Test
    public void createFileNamesAFileUnderTheExternalFilesDir() {
        File file = activity.createFile("logs/a.txt");
        assertEquals(new File(activity.getExternalFilesDirs(null)[0], "logs/a.txt"), file);
        // createFile only builds the File object; the file does not exist afterwards.
        assertFalse(file.exists());
    }
}
