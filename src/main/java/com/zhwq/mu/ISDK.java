/*
 * Pay, PopupDialog and ShieldPush each take their data as one string, which the implementer
 * parses.
 */
package com.zhwq.mu;

/**
 * The calls that Unity makes on the game's activity, by name.
 */
public interface ISDK {
	void Init();

	void Login();

	void Exit();

	void Pay(String payInfo);

	void PopupDialog(String data);

	void ShieldPush(String isShield);
}
