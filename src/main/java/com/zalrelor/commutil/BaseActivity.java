/*
 * Bridges a Unity game and Android: Unity calls this activity through its ISDK methods, and it
 * answers through U3DInterface messages and calls. onCreate builds two permission helpers, the
 * speech recognizer and the preferences it reads. Init then reports the network state, starts the
 * main permission request (whose callbacks send device info), registers a connectivity receiver
 * and starts PullService. Speech input runs from onBeginSpeaking through a permission check and
 * setParam to the recognizer listener, which joins partial results and sends the text to Unity.
 * Lifecycle hooks tell PullService when the app is in the background and save the last login time.
 */
package com.zalrelor.commutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.sunflower.FlowerCollector;
import com.onevcat.uniwebview.AndroidPlugin;
import com.unity3d.player.UnityPlayer;
import com.zhwq.mu.ISDK;
import com.zhwq.mu.JsonParser;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.PullService;
import com.zhwq.mu.U3DInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AndroidPlugin implements ISDK {
	private static boolean isDebug = true;
	private Context mContext;
	private Activity mActivity;
	/**
	 * IMEI is set only by the main permission request's fail callback. roleCTime starts as the
	 * creation time in epoch seconds and is replaced by the ninth field of role data.
	 */
	public String IMEI,roleCTime;
	String dialogData;
	public String roleId = "0";
	public String roleName = "";
	public String roleLevel = "1";
	public String zoneId = "1";
	public String zoneName = "测试服";
	public String balance = "0";
	public String vip = "0";
	public String partyName = "无";
	public OnSureExitListener exitListener;
	/**
	 * Both outcomes of the main permission request set permissionend. They call Login only when
	 * islogin is false, and it starts as true.
	 */
	public boolean permissionend = false;
	public boolean islogin = true;

	/**
	 * Logs under the tag "lylx" only while isDebug is true, which it is from the start.
	 */
	public static void Print(String info) {
		if (isDebug) {
			Log.d("lylx", info);
		}
	}

	private void closeAndroidPDialog(){
		  try {
		    Class aClass = Class.forName("android.content.pm.PackageParser$Package");
		    Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
		    declaredConstructor.setAccessible(true);
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		  try {
		    // Sets mHiddenApiWarningShown on the current ActivityThread to true. A reflection
		    // failure in either block is only printed, so onCreate carries on.
		    Class cls = Class.forName("android.app.ActivityThread");
		    Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
		    declaredMethod.setAccessible(true);
		    Object activityThread = declaredMethod.invoke(null);
		    Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
		    mHiddenApiWarningShown.setAccessible(true);
		    mHiddenApiWarningShown.setBoolean(activityThread, true);
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
	}
	private SharedPreferences mSharedPreferences;


	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {

		Print("CommanBaseActivity.onCreate");
		super.onCreate(savedInstanceState);
		
		closeAndroidPDialog();
		
		mActivity = this;
		mContext = this;
		
		// pUtil answers the four-permission request from getpermission. Each of its callbacks
		// sends ON_GET_PHONE_INFO as "model~release~mac~availMiB~id~id". For example, with phone
		// state denied it sends "model~release~mac~1536~0~0".
		pUtil = new permissionUtil(mActivity, new PermissionBack(){

			@Override
			public void success() {
				Print("全部授权成功");
				permissionend = true;
				String model = Build.MODEL;
				String sysVer = Build.VERSION.RELEASE;
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The success path reads the device id straight from TelephonyManager twice and
				// leaves the IMEI field unchanged.
				String info = model + "~" + sysVer + "~" + getWifiMacAddress() + "~" + GetAvailMemory() + "~"
						+ tm.getDeviceId() + "~" + tm.getDeviceId();
				U3DInterface.SendMessage(MessageType.ON_GET_PHONE_INFO, info);
				if (!islogin) {
					Login();
				}
			}

			@Override
			public void fail(List<String> list) {
				Print("个别授权失败");
				permissionend = true;
				String model = Build.MODEL;
				String sysVer = Build.VERSION.RELEASE;
				boolean phoneStateDenied = false;
				// IMEI becomes "0" only if READ_PHONE_STATE is among the denied permissions.
				// Otherwise the device id is read, since that permission was granted.
				for (String s : list) {
					if (s.equals(Manifest.permission.READ_PHONE_STATE)) {
						phoneStateDenied = true;
					}
				}
				if (phoneStateDenied) {
					IMEI = "0";
				} else {
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					IMEI = tm.getDeviceId();
				}
				String info = model + "~" + sysVer + "~" + getWifiMacAddress() + "~" + GetAvailMemory() + "~"
						+ IMEI + "~" + IMEI;
				U3DInterface.SendMessage(MessageType.ON_GET_PHONE_INFO, info);
				if (!islogin) {
					Login();
				}
			}
			
		});
		// rUtil answers only the RECORD_AUDIO request from onBeginSpeaking. On grant it runs the
		// same start sequence as onBeginSpeaking's granted branch.
		rUtil = new permissionUtil(mActivity, new PermissionBack() {

			@Override
			public void success() {
				Print("语音权限获取成功");
				Print("科大讯飞SDK----开始说话");
				// Stopping first ends any session still running before its results are cleared and
				// the parameters are set again.
				mIat.stopListening();
				FlowerCollector.onEvent(mContext, "iat_recognize");
				mIatResults.clear();
				textResult = null;
				setParam();
				ret = mIat.startListening(mRecognizerListener);
				if (ret != ErrorCode.SUCCESS) {
					Print("听写失败,错误码：" + ret);
				}
			}

			@Override
			public void fail(List<String> list) {
				Toast.makeText(mContext, "请授权语音权限再试", Toast.LENGTH_SHORT).show();
			}
		});
		// Epoch seconds, kept as a string; for example, 1500 ms gives "1".
		roleCTime = String.valueOf(System.currentTimeMillis()/1000);// 创建账号时间使用当前时间
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持常亮状态

		// 设置屏幕为横屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// 语音识别 科大讯飞 
 		SpeechUtility.createUtility(this, "appid=" + "YOUR_APP_ID");
 		Print("使用新的appid == appid=" + "YOUR_APP_ID");
		// mIat is created after createUtility. onBeginSpeaking, onStopSpeaking and onDestroy use
		// it, so they rely on onCreate having run.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

		// setParam reads speech settings from these preferences, so they must exist before any
		// listening starts.
		mSharedPreferences = getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
	}

	@SuppressLint("NewApi") 
	@Override
	protected void onDestroy() {

		// The login time is saved before super.onDestroy runs.
		SaveLastLoginTime();
		super.onDestroy();

		mIat.cancel();
		mIat.destroy();

		// Init registers the receiver; an activity that Unity never initialised has none to remove.
		if (receiverRegistered) {
			unregisterReceiver(unityBroadcastReceiver);
		}
		Print("销毁监听-----------------");
	}

	@SuppressLint("NewApi")
	@Override
	public void Init() {
		Print("CommanBaseActivity.Init");
		// GetNetState sends the current state once here. After that, only the receiver registered
		// below sends changes.
		GetNetState();
		GetMobileInfo();

		// register Activity for broadcast
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(unityBroadcastReceiver, intentFilter);
		// onDestroy checks this flag, so it unregisters the receiver only after Init has
		// registered it.
		receiverRegistered = true;

		Intent intent = new Intent(this, PullService.class);
		// PullService is given the class name of the concrete activity, which may be a subclass.
		intent.putExtra("mainActivityName", this.getClass().getName());
		startService(intent);

	}

	@Override
	public void Login() {
		Print("CommanBaseActivity.Login");
	}
	
	public void Login(String platform) {
		Print("CommanBaseActivity.LoginBylatform");
	}

	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
		// This sends ON_LOGOUT with a null payload. Login, SwitchUser, LoginOut and Pay only log
		// here.
		U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
		Print("CommanBaseActivity.ShowCenter11111111");
	}

	public void SwitchUser() {
		Print("CommanBaseActivity.SwitchUser");
	
	}

	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
	}

	/**
	 * Expects at least nine space-separated fields: id, name, level, zone id, zone name, balance,
	 * vip, party, creation time. A name with a space shifts every later field. With fewer than
	 * nine fields, the earlier fields are assigned and then an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public void CreateRole(String roleData) {
		Print("CommanBaseActivity.CreateRole--" + roleData);
		String[] str = roleData.split(" ");
		roleId = str[0];
		roleName = str[1];
		roleLevel = str[2];
		zoneId = str[3];
		zoneName = str[4];
		balance = str[5];
		vip = str[6];
		partyName = str[7];
		roleCTime = str[8];
	}

	/**
	 * Uses the same nine-field format and assignments as CreateRole.
	 */
	public void UpdatePlayerInfo(String playerInfo) {
		Print("CommanBaseActivity.UpdatePlayerInfo--" + playerInfo);
		String[] str = playerInfo.split(" ");
		roleId = str[0];
		roleName = str[1];
		roleLevel = str[2];
		zoneId = str[3];
		zoneName = str[4];
		balance = str[5];
		vip = str[6];
		partyName = str[7];
		roleCTime = str[8];
	}

	public void UpdateLevel(int level) {
		Print("CommanBaseActivity.UpdateLevel:" + level + "," + roleName);
		// Only the level changes; the other role fields keep what CreateRole or UpdatePlayerInfo
		// last set.
		roleLevel = String.valueOf(level);
	}
	@SuppressLint("NewApi") 
	public void OpenAlbum() {
		Print("CommanBaseActivity.--OpenAlbum");
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// onActivityResult matches request code 1.
		startActivityForResult(i, 1);  
	}
	@SuppressLint("NewApi") 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // Takes the file path from the DATA column of the first row returned for the picked image
	    // and passes it to Unity's OnOpenAlbum. Nothing is sent when there is no such row or column.
	    if (requestCode == 1 && resultCode == RESULT_OK && null != data)      
	    {  
	        Uri selectedImage = data.getData();  
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	        Cursor cursor = getContentResolver().query(selectedImage,  
	                filePathColumn, null, null, null);//使用android自带的ContentResolver去获取所选图片的信息  
	        if (cursor == null) {
	        	return;
	        }
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
	        String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
	        cursor.close();
	        if (picturePath == null) {
	        	return;
	        }
	        Print("CommanBaseActivity.--call OpenAlbum == "+picturePath);
	        U3DInterface.Call("OnOpenAlbum", picturePath);
	    }
	}
	public interface OnSureExitListener{
		void onSureExit();
	}
	/**
	 * While true, Exit shows no second dialog. It is set after show() and cleared by the cancel
	 * button. Confirming ends the process, so nothing clears it on that path.
	 */
	protected boolean isOpenExit = false;
	@Override
	public void Exit() {
		Print("exit");
		if(!isOpenExit){
			Print("CommanBaseActivity.Exit");
			// The work is posted to UnityPlayer.currentActivity's UI thread, but the dialog is
			// built on this activity.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				
				@Override
				public void run(){
					AlertDialog alert = new AlertDialog.Builder(BaseActivity.this)
							.setTitle("退出").setMessage("确定要退出游戏吗?")
							.setCancelable(false)
							.setPositiveButton("确定", new AlertDialog.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(exitListener!=null){
										exitListener.onSureExit();
									}
									dialog.dismiss();
									// The exit listener runs and the dialog is dismissed before
									// the process exits with status 0.
									System.exit(0);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									isOpenExit = false;
								}
							}).create();
					alert.show();
					isOpenExit = true;
				}
			});
		}

	}

	@Override
	public void Pay(String payInfo) {
		Print("CommanBaseActivity.Pay: " + payInfo);
	}
	@Override
	public void PopupDialog(String data) {
		// dialogData holds the latest dialog's text until its button is clicked. The runnable reads
		// its own call's data, so a second call or a click before it runs changes nothing.
		dialogData = data;
		Activity currentActivity = UnityPlayer.currentActivity;
		currentActivity.runOnUiThread(new Runnable(){
		      @Override
		      public void run() {

		    	  // The button label is the first token and the message is only the second. For
		    	  // example, "OK Network error" shows "Network" with the button "OK". Fewer than
		    	  // two tokens throws on the UI thread.
		    	  String[] str = data.split(" ");
					String btnLbl=str[0];
					String content=str[1];
					Print("CommanBaseActivity.PopupDialog: "+btnLbl+"-"+content);

				AlertDialog alert = new AlertDialog.Builder(currentActivity).setTitle("提示").setCancelable(false).setMessage(content)
						.setPositiveButton(btnLbl, new AlertDialog.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Print("CommanBaseActivity.PopupDialog: onClick");
								dialog.dismiss();
								// Unity is told of the click with an empty payload.
								U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY,"");
								dialogData = null;
							}
					}).create();
				// The window type is set after create() and before show(), so it applies when the
				// dialog is shown. The dialog floats over other apps only where the app may draw
				// overlays, with the type its Android version allows; else it is the activity's own.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(currentActivity)) {
					alert.getWindow().setType(Build.VERSION.SDK_INT < Build.VERSION_CODES.O
							? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				}
				alert.show();
		      }
		});
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);
		Print("屏幕切换");
	}

	@SuppressLint("NewApi") 
	private void GetMobileInfo() {
		getpermission();

	}
	permissionUtil pUtil;

	@SuppressLint("NewApi")
	private String getWifiMacAddress() {
		try {
			String interfaceName = "wlan0";
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			Iterator<NetworkInterface> ir = interfaces.iterator();
			while (ir.hasNext()) {
				NetworkInterface intf = ir.next();
				if (intf.getName().equalsIgnoreCase(interfaceName)) {

					byte[] mac = intf.getHardwareAddress();
					if (mac == null) {
						MAC = "";
						return MAC;
					}
					StringBuilder buf = new StringBuilder();
					for (byte aMac : mac) {
						// %02x turns a negative byte into its unsigned form, so -1 becomes "ff".
						// The trailing colon is then removed, giving for example "0a:ff:...".
						buf.append(String.format("%02x:", aMac));
					}
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					MAC = buf.toString();
				}
			}
		} catch (Exception localException) {
		}
		return MAC;
	}

	public String MAC = "";
	/**
	 * Holds the last active network type, or -1 for none. The receiver calls GetNetState only when
	 * this changes, so wifi followed by wifi sends nothing, while wifi then mobile sends one
	 * message.
	 */
	int lastType = -1;
	private boolean receiverRegistered = false;
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi") 
		@Override
		public void onReceive(Context context, Intent intent) {
			Print("CommanBaseActivity.onReceive" + intent.getAction());
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			// No active network, or background data turned off, both count as no network (-1).
			if (info == null || !connManager.getBackgroundDataSetting()) {
				if (lastType != -1) {
					lastType = -1;
					GetNetState();
				}
			} else {
				if (lastType != info.getType()) {
					lastType = info.getType();
					GetNetState();
				}
			}
		}
	};

	@SuppressLint("NewApi") 
	public String GetNetState() {
		String info = "null";
		ConnectivityManager csm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (csm != null) {
			NetworkInfo ni = csm.getActiveNetworkInfo();
			if ((ni != null) && (ni.isConnected()) && (ni.getState() == NetworkInfo.State.CONNECTED)) {
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_MOBILE: {
					switch (ni.getSubtype()) {

					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GSM:
						info = "2g";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
						info = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						info = "4g";
						break;
					case TelephonyManager.NETWORK_TYPE_NR:
						info = "5g";
						break;
					}
				}
					break;
				case ConnectivityManager.TYPE_WIFI: {
					info = "wifi";
				}
					break;
				default: {
					break;
				}
				}
			}
		} else {
			info = "null";
		}
		Print("CommanBaseActivity.GetNetState: " + info);
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, info);
		return info;
	}

	@Override
	public void ShieldPush(String isShield) {
		Print("CommanBaseActivity.ShieldPush: " + isShield);
		if (PullService.GetInstance() != null) {
			// "true", in any case, turns push off; any other string turns it on. Nothing happens
			// if PullService has no instance yet.
			PullService.GetInstance().IsPush(!isShield.equalsIgnoreCase("true"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// PullService is told the app is in the background on stop, and onResume clears the flag.
		PullService.isAppOnBackground = true;
		SaveLastLoginTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PullService.isAppOnBackground = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@SuppressLint("NewApi") 
	private void SaveLastLoginTime() {
		if (PullService.GetInstance() != null) {
			PullService.GetInstance().SaveLastLoginTime();
		} else {
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("lastLoginTime", System.currentTimeMillis());
			startService(intent);
		}

	}

	@SuppressLint("NewApi") 
	private long GetAvailMemory() {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// The result is whole MiB, rounded down; for example, 1610612736 bytes gives 1536.
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * Reads the first line of /proc/meminfo and takes its second whitespace-separated token as kB,
	 * then divides by 1024. For example, "MemTotal: 3891244 kB" gives 3800. Any failure returns 0.
	 */
	private long GetTotalMemory() {
		String path = "/proc/meminfo";
		String firstLine = null;
		long totalMemorySize = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			firstLine = bufferedReader.readLine();
			String[] arrayOfString = firstLine.split("\\s+");
			for (String num : arrayOfString) {
				Log.i(firstLine, num + "\t");
			}

			totalMemorySize = Integer.parseInt(arrayOfString[1]) / 1024;
			bufferedReader.close();
		} catch (Exception ex) {
		}

		return totalMemorySize;
	}
	/**
	 * Returns the meta-data value as a string. It returns null when the key is absent or the
	 * package is not found, and logs either case.
	 */
	public static String getManifestMeta(Context context,String key){ 
		String value = null;
        try {
            ApplicationInfo appInfo=context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object oVal = appInfo.metaData.get(key);
            value = oVal == null ? null : oVal.toString();
            if(oVal == null )
				Print("not found meta key = " + key);
        } catch (PackageManager.NameNotFoundException e) {
        	Print("NameNotFoundException : not found meta key = " + key);
        }
        return value;
    }
	/**
	 * The text is placed on the primary clip on the UI thread, as plain text labelled "data".
	 */
	protected void setClipboard(final String text) {   
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {   
	        @SuppressLint("NewApi") 
	        @Override  
	        public void run() {  
	            // 得到剪贴板管理器  
	            ClipboardManager cmb = (ClipboardManager) BaseActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);  
	            // 将文本内容放到系统剪贴板里。  
	            ClipData clip = ClipData.newPlainText("data", text);
	            cmb.setPrimaryClip(clip);
	        }  
	    });  
	} 

	@SuppressLint("NewApi") 
	public String getFromAssets(String fileName){ 
		String result="";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			
			int length= in.available(); 
			byte [] buffer = new byte[length];   
			in.read(buffer);
			in.close();
			result =new String(buffer, "UTF-8");
			return result;
			} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
		}
	//语音识别模块 科大讯飞

	// 语音识别对象
	private SpeechRecognizer mIat;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Holds the joined recognized text, or an error string prefixed with "&". It is reset to null
	 * before each session.
	 */
	private String textResult;
	// 引擎类型
	private String mEngineType = SpeechConstant.TYPE_CLOUD;

	/**
	 * The name of the preferences file that setParam reads speech settings from.
	 */
	private static final String PREFER_NAME = "com.zheasou.xmb";


	/**
	 * 开始说话
	 */

	@SuppressLint("NewApi") 
	public void onBeginSpeaking() {
		// If audio permission is missing, the request goes through rUtil, whose success callback
		// starts listening. Otherwise listening starts here at once.
		String[] per = new String[] { Manifest.permission.RECORD_AUDIO };
		if (ContextCompat.checkSelfPermission(mActivity,
				per[0]) != PackageManager.PERMISSION_GRANTED){
			rUtil.requestPermission(per);

		} else {
			Print("科大讯飞SDK----开始说话");
			mIat.stopListening();
			FlowerCollector.onEvent(mContext, "iat_recognize");
			mIatResults.clear();
			textResult = null;
			setParam();
			ret = mIat.startListening(mRecognizerListener);
			if (ret != ErrorCode.SUCCESS) {
				Print("听写失败,错误码：" + ret);
			}
		}
	}

	/**
	 * 停止说话
	 */
	public void onStopSpeaking() {
		Print("科大讯飞SDK----结束录音");
		// Stops recording only; the final result still arrives through onResult with isLast set.
		mIat.stopListening();

	}
	permissionUtil rUtil;

	/**
	 * Holds the code from the latest startListening call; anything other than ErrorCode.SUCCESS is
	 * logged.
	 */
	int ret = 0;// 函数调用返回值

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Print("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Print("初始化失败，错误码：" + code);
			}
		}
	};
	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			Print("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			// Errors go to the same Unity SpeechRecognition call as results, with a leading "&".
			textResult = "&" + error.getPlainDescription(true);
			U3DInterface.Call("SpeechRecognition", textResult);
			Print(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			Print("实时录音结束");

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Print(results.getResultString());

			// Every partial result is merged into textResult, but Unity receives the text only
			// once, when isLast is true.
			printResult(results);

			if (isLast) {
				U3DInterface.Call("SpeechRecognition", textResult);
				Print("科大讯飞---语音识别结束：" + textResult);
			}

		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Print("当前正在说话，音量大小：" + volume);

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 参数设置
	 */
	@SuppressLint("NewApi") 
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		// The accent comes from preferences and defaults to "mandarin"; the language is always
		// zh_cn.
		String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, lag);

		// Uses the preference values when present, or else 4000 for VAD_BOS, 1000 for VAD_EOS and
		// "1" for ASR_PTT.
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径和格式
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// The path is appended to the external storage root, for example
		// <root>/Android/data/<package>/files/msc/iat.wav.
		String audioPath = "/Android/data/" + getPackageName() + "/files/msc/iat.wav";
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,
				Environment.getExternalStorageDirectory() + audioPath);
	}

	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			// sn orders the pieces. If the JSON cannot be parsed, sn stays null and the text is
			// stored under the null key.
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The LinkedHashMap keeps first-insertion order, and a repeated sn replaces its text in
		// place. For example, sn 1 "hello " and then sn 2 "world" join to "hello world".
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		textResult = resultBuffer.toString();

	}

	/**
	 * Resolves path against the first external files directory, or returns null when there is
	 * none. No file is created on disk.
	 */
	public File createFile(String path) {
		File file = null;
		File[] externalFiles = ContextCompat.getExternalFilesDirs(this, null);
		if (externalFiles != null && externalFiles.length > 0) {
			File executeDir = externalFiles[0];
			file = new File(executeDir, path);
		}
		return file;
	}

	@TargetApi(Build.VERSION_CODES.M)  
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Print("onRequestPermissionsResult"+requestCode);
		// For every request code except permissionUtil.REQUEST_CODE, the full permission request is
		// run again before the result is forwarded to pUtil and rUtil; each answers only its own
		// request.
		if (requestCode != permissionUtil.REQUEST_CODE) {
			getpermission();
		}
		pUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
		rUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Asks pUtil for storage, phone state and audio permission together; its callbacks send the
	 * device info.
	 */
	public void getpermission() {
		String[] per2 = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECORD_AUDIO };
		pUtil.requestPermission(per2);
	}
}
