/*
 * Bridges calls from the Unity game to the SuperHelper SDK. Login, LoginOut, Pay, Exit,
 * CreateRole, UpdatePlayerInfo and UpdateLevel each post their SDK call to the UI thread of
 * UnityPlayer.currentActivity. SDK listener results are logged through Print, and login and logout
 * results are also sent back to Unity through U3DInterface.SendMessage. Role, zone, level, VIP and
 * party values for the reports and payments are inherited fields, so they must be filled before
 * those calls run. onCreate must run first because it fetches the SuperHelper instance that every
 * later lifecycle callback forwards to, and each of those callbacks notifies the SDK before
 * calling super.
 */
package com.nortaza.qipabt;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.commutil.BaseActivity;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;
import com.unity3d.player.UnityPlayer;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.U3DInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate and used by every lifecycle forwarder below, so those forwarders rely on
     * onCreate having run.
     */
    private SuperHelper superHelper;
    /**
     * Replaced by a new Handler on each Login call; it only schedules the delayed login attempt.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is fetched once and kept; activity_creat hands the SDK this activity and
        // its saved state before the logout listener is registered.
        superHelper = SuperHelper.geApi();
        superHelper.activity_creat(this, savedInstanceState);
        //登出注册
        superHelper.register_logoutListen(new LogoutListen() {
            @Override
            public void defeat(String defeat) {
                Print("logout fail : " + defeat);
            }

            @Override
            public void logout_success(String json) {
                Print("logout success :" + json);
                //登出成功后需要通知给unity让其刷新
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
            }

            @Override
            public void logout_defeat(String json) {
                Print("logout fail : " + json);
            }
        });
    }

    /**
     * Role creation, server entry and level up each send the current role snapshot through
     * subitdata, with only the type string differing; the argument goes only to the base class,
     * and subitdata reads the inherited fields.
     */
    @Override
    public void CreateRole(String roleData) {
        super.CreateRole(roleData);
        // Posted to the UI thread, so subitdata runs later rather than before this method returns.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                subitdata("createrole");
            }
        });
    }

    @Override
    public void UpdatePlayerInfo(String playerInfo) {
        super.UpdatePlayerInfo(playerInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                subitdata("enterserver");
            }
        });
    }

    @Override
    public void UpdateLevel(int level) {
        super.UpdateLevel(level);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                subitdata("levelup");
            }
        });
    }

    /**
     * Waits one second, then logs in only if the inherited permissionend flag is true, and islogin
     * records whether the attempt was made; when the flag is false nothing is retried here, so
     * another Login call is needed.
     */
    @Override
    public void Login() {
        super.Login();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Created inside the UI-thread runnable, so this Handler binds to that thread's
                // looper and the delayed login also runs there.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (permissionend) {
                            islogin = true;
                            SuperHelper.geApi().login(new LoginListen() {
                                //登录失败
                                @Override
                                public void defeat(String json) {
                                    Print("login fail :" + json);
                                }

                                @Override
                                public void login_defeat(String json) {
                                    Print("login fail :" + json);
                                }

                                //登录成功
                                @Override
                                public void login_success(String json) {
                                    Print("login success :" + json);

                                    JSONObject personInfo = null;
                                    try {
                                        // The success JSON must contain the string fields token
                                        // and super_user_id; if either is missing or the JSON is
                                        // malformed, getString or the constructor throws
                                        // JSONException, the trace is printed, and Unity gets no
                                        // ON_LOGIN.
                                        personInfo = new JSONObject(json);
                                        String token = personInfo.getString("token");
                                        String super_user_id = personInfo.getString("super_user_id");
                                        // Example: a super_user_id of "42" and a token of "abc"
                                        // give "r=qipaBT&super_user_id=42&token=abc".
                                        String userinfo = "r=qipaBT&super_user_id=" + super_user_id + "&token=" + token;
                                        U3DInterface.SendMessage(MessageType.ON_LOGIN, userinfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            islogin = false;
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * This logout listener is passed per call, separate from the one registered in onCreate; on
     * success it also tells Unity through ON_LOGOUT.
     */
    @Override
    public void LoginOut() {
        super.LoginOut();

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                SuperHelper.geApi().logout(new LogoutListen() {
                    @Override
                    public void defeat(String defeat) {
                        Print("logout fail : " + defeat);
                    }

                    @Override
                    public void logout_success(String json) {
                        Print("logout success :" + json);
                        //登出成功后需要通知给unity让其刷新
                        U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
                    }

                    @Override
                    public void logout_defeat(String json) {

                        Print("logout fail : " + json);
                    }
                });
            }
        });
    }

    /**
     * payInfo must hold at least four space-separated fields: the money amount, a pipe-separated
     * field whose first part is kept, the game order id, and the goods name. With fewer fields the
     * array index throws on the UI thread, and a non-numeric amount makes parseFloat throw
     * NumberFormatException.
     */
    @Override
    public void Pay(final String payInfo) {
        super.Pay(payInfo);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                String[] array = payInfo.split(" ");
                String money = array[0];
                String orderId = array[2];
                // Example: "6 abc|def ORD1 Gem" gives money "6", orderId "ORD1", extension
                // "ORD1|abc", good id "20190001" + "6" = "201900016", and good name "Gem".
                String extension = orderId + "|" + array[1].split("\\|")[0];
                String goodid = "20190001"+money;
                // A goods name containing spaces keeps only its first word, since only array[3] is
                // read.
                String goodname = array[3];

                SupersdkPay supersdkPay = new SupersdkPay();

                supersdkPay.setCount(1);
                supersdkPay.setGame_order_sn(orderId);
                supersdkPay.setGood_id(goodid);
                supersdkPay.setGood_name(goodname);
                // Only the SDK money field is parsed; the good id uses the raw string, so an
                // amount of "6.00" yields a good id ending in "6.00".
                supersdkPay.setMoney(Float.parseFloat(money));
                supersdkPay.setPay_time(System.currentTimeMillis() + "");
                supersdkPay.setRemark(extension);
                // Role and zone values are read when the runnable runs, not when Pay was called.
                supersdkPay.setRole_id(roleId);
                supersdkPay.setRole_name(roleName);
                supersdkPay.setRole_level(roleLevel);
                supersdkPay.setService_id(zoneId);
                supersdkPay.setService_name(zoneName);

                // The listener only logs, and the payment outcome is not passed back to Unity
                // here.
                SuperHelper.geApi().pay(supersdkPay, new PayListen() {
                    @Override
                    public void defeat(String defeat) {
                        Print("上报支付失败:" + defeat);
                    }

                    @Override
                    public void pay_success(String json) {
                        Print("上报支付成功:" + json);
                    }

                    @Override
                    public void pay_defeat(String reason) {
                        Print("上报支付失败:" + reason);
                    }
                });
            }
        });
    }

    /**
     * Unlike the other overrides, this one does not call the base Exit. The SDK reports the choice
     * through confirm or cancel.
     */
    @Override
    public void Exit() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                SuperHelper.geApi().EndGame(new LogoutGameListen() {
                    @Override
                    public void confirm() {

                        Print("游戏退出成功");
                        MainActivity.this.finish();
                        // Ends the whole process right after finishing this activity; cancel
                        // leaves the game running.
                        System.exit(0);

                    }

                    @Override
                    public void cancel() {

                        Print("游戏退出取消");

                    }
                });
            }
        });
    }

    /**
     * Builds a GameInfor from the inherited role fields plus the given type. The describe, money
     * and experience values are fixed at "", "0" and "1", and the role time is the current
     * milliseconds as a string. The three report overrides above call it on the UI thread.
     */
    public void subitdata(String type) {
        GameInfor gameInfor = new GameInfor();
        gameInfor.setRole_type(type);
        gameInfor.setService_name(zoneName);
        gameInfor.setService_id(zoneId);
        gameInfor.setRole_id(roleId);
        gameInfor.setRole_name(roleName);
        gameInfor.setRole_level(roleLevel);
        gameInfor.setDescribe("");
        gameInfor.setMoney("0");
        gameInfor.setExperience("1");
        gameInfor.setVip(vip);
        gameInfor.setPartyName(partyName);
        gameInfor.setRole_time(System.currentTimeMillis() + "");

        // Results are only logged and are not sent to Unity.
        SuperHelper.geApi().setData(gameInfor, new GameInforListen() {

            @Override
            public void defeat(String defeat) {
                Print("角色上报失败 :" + defeat);
            }

            @Override
            public void game_info_success(String json) {
                Print("角色上报成功:" + json);
            }

            @Override
            public void game_info_defeat(String reason) {
                Print("角色上报失败 :" + reason);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The SDK writes into outState before the base class saves its own state into the same
        // bundle.
        superHelper.activity_save_instance_state(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        superHelper.activity_restore_instance_state(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        superHelper.activity_start();
        super.onStart();
    }

    @Override
    protected void onPause() {
        superHelper.activity_pause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        superHelper.activity_restart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        superHelper.activity_resume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        superHelper.activity_stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        superHelper.activity_destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, new intents and configuration changes reach the SDK unchanged before
        // the base class handles them.
        superHelper.activity_Result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        superHelper.activity_newIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        superHelper.activity_configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Permission results go to the SDK and then to the base class; permissionend, which Login
     * checks, is not assigned anywhere in this class.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
