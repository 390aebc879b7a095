package com.tencent.connect.auth;

/**
 * Stand-in for the QQ Connect SDK's session token, as returned by Tencent.getQQToken() and handed to
 * UserInfo. No caller reads anything from it.
 */
public class QQToken {
}
