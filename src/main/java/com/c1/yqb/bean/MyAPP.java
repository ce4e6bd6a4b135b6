/*
 * Process-wide holder for the logged-in user's Login record, reached through a lazily created
 * instance.
 */
package com.c1.yqb.bean;

public class MyAPP {
	private Login loginUserInfo;
	private static MyAPP instance = null;

	public static MyAPP getInstance() {
		if (instance == null) {
			synchronized (MyAPP.class) {
				if (instance == null) {
					instance = new MyAPP();
				}
			}
		}
		return instance;

	}

	public Login getLoginUserInfo() {
		// Creates an empty Login on first read, or after a null was set, so this getter never
		// returns null.
		if (loginUserInfo == null) {
			loginUserInfo = new Login();
		}
		return loginUserInfo;
	}

	public void setLoginUserInfo(Login loginUserInfo) {
		this.loginUserInfo = loginUserInfo;
	}
}
