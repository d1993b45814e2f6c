package com.login;

import com.obmeren.channel.activity.LibBaseActivity;

/** The login screen (phone number and SMS code; its jobs come with the sign-in issue). */
public class LoginPhone extends LibBaseActivity {
}
