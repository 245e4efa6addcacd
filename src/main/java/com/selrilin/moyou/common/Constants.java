package com.selrilin.moyou.common;

/**
 * RESEND_COUNT is not final because the countdown changes it in place.
 */
public class Constants {

	/** Message sent to the login handler when the QQ user info has arrived. */
	public static final int QQ_USER_INFO_SUCCESS = 100;

	/** Seconds before a verification code may be requested again; counts down while waiting. */
	public static int RESEND_COUNT = 60;
}
