package com.login;

import com.obmeren.channel.activity.LibBaseActivity;

/** Binding a phone number to the signed-in user (its jobs come with the sign-in issue). */
public class LoginBindPhoneActivity extends LibBaseActivity {
    /** Set while a WeChat sign-in started from the app waits for WeChat's answer. */
    public static boolean wechatLogin;
}
