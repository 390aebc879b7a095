package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's UiError: the error a QQ request reports. The stand-in never
 * reports one, and no caller reads its contents.
 */
public class UiError {
}
