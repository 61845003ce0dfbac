/*
 * The constant's name() is what is sent, so renaming one changes the Unity method called.
 */
package com.zhwq.mu;

/**
 * The kinds of message sent to Unity by U3DInterface.SendMessage; each is the name of the method
 * that receives it on Unity's side.
 */
public enum MessageType {
	ON_LOGIN, ON_LOGOUT, ON_CLICK_RETRY, ON_CHANGE_NET_STATE, ON_GET_PHONE_INFO
}
