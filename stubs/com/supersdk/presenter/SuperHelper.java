package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in and billing SDK's entry point (the real SDK and its servers can't be had
 * here). It is not the SDK rebuilt: its sign-in screen is replaced by {@link #signIn}, its
 * floating menu's logout by {@link #menuLogout}, and its billing answers unpaid unless a test's own
 * call to {@link #setPaid} says otherwise.
 */
public class SuperHelper {
    private static SuperHelper api;

    private Activity activity;
    private LogoutListen logoutListen;
    private String userId;
    private String token;
    private boolean paid;

    public static SuperHelper geApi() {
        if (api == null) {
            api = new SuperHelper();
        }
        return api;
    }

    /** A test's own call: the account that the SDK's sign-in screen hands back; null for none. */
    public void signIn(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** A test's own call: whether billing completes the orders. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The logout button of the SDK's own floating menu. */
    public void menuLogout() {
        logout(logoutListen);
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void register_logoutListen(LogoutListen listen) {
        logoutListen = listen;
    }

    public void login(LoginListen listen) {
        if (userId == null) {
            listen.login_defeat("{\"msg\":\"not signed in\"}");
            return;
        }
        JSONObject account = new JSONObject();
        try {
            account.put("super_user_id", userId);
            account.put("token", token);
        } catch (JSONException e) {
            listen.defeat(e.getMessage());
            return;
        }
        listen.login_success(account.toString());
    }

    public void logout(LogoutListen listen) {
        if (userId == null) {
            listen.logout_defeat("{\"msg\":\"not signed in\"}");
            return;
        }
        userId = null;
        token = null;
        listen.logout_success("{}");
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        listen.game_info_success(gameInfor.toString());
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        if (paid) {
            listen.pay_success(pay.toString());
        } else {
            listen.pay_defeat("{\"msg\":\"unpaid\"}");
        }
    }

    /** The SDK's exit confirmation on the game's activity. */
    public void EndGame(final LogoutGameListen listen) {
        new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗?").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listen.confirm();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listen.cancel();
                    }
                }).show();
    }

    public void activity_save_instance_state(Bundle outState) {
    }

    public void activity_restore_instance_state(Bundle savedInstanceState) {
    }

    public void activity_start() {
    }

    public void activity_pause() {
    }

    public void activity_restart() {
    }

    public void activity_resume() {
    }

    public void activity_stop() {
    }

    public void activity_destroy() {
    }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
    }

    public void activity_newIntent(Intent intent) {
    }

    public void activity_configurationChanged(Configuration newConfig) {
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
