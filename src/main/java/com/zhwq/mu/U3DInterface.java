/*
 * SendMessage turns a MessageType into its constant name and delegates to Call, which makes the
 * single UnityPlayer call.
 */
package com.zhwq.mu;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to Unity, all to the game object GAME_OBJECT.
 */
public class U3DInterface {
	public static final String GAME_OBJECT = "SDKManager";

	/** Calls the Unity method named after the message's kind; a null msg arrives as "". */
	public static void SendMessage(MessageType type, String msg) {
		Call(type.name(), msg);
	}

	/** Calls the named Unity method with msg; a null msg arrives as "". */
	public static void Call(String method, String msg) {
		// The tests observe each such call as a string like "SDKManager.ON_LOGOUT: ", which
		// carries an empty msg.
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg == null ? "" : msg);
	}
}
