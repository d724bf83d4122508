/*
 * Lists the remote-control keys and maps each to the integer code that
 * ZenrevoTvManager.sentKeyEvent sends as its Event parameter.
 */
package com.zenrevo.mobel.midware.connect;

public enum WhaleKey {
	Key_Up, // 上
	Key_Down, // 下
	Key_Left, // 左
	Key_Right, // 右
	Key_Center, // 中
	Key_Volume_Up, // 音量+
	Key_Volume_Down, // 音量-
	Key_Home, // home
	Key_Back, // 返回
	Key_Menu, // 菜单
	Key_Power; // 关机

	/**
	 * Every constant has a case, so the initial 0 is returned only for a constant added without
	 * one.
	 */
	public int getValue() {
		int code = 0;
		switch (this) {
		case Key_Center:
			code = 23;
			break;
		case Key_Down:
			code = 20;
			break;
		case Key_Left:
			code = 21;
			break;
		case Key_Right:
			code = 22;
			break;
		case Key_Up:
			code = 19;
			break;
		case Key_Volume_Down:
			code = 25;
			break;
		case Key_Volume_Up:
			code = 24;
			break;
		case Key_Home:
			code = 3;
			break;
		case Key_Back:
			code = 4;
			break;
		case Key_Menu:
			code = 82;
			break;
		case Key_Power:
			code = 26;
			break;
		}
		return code;
	}

}
