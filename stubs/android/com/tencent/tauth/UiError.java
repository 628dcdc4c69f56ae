// Stand-in for the QQ SDK (com.tencent.tauth), which is not served: only what the app calls.
package com.tencent.tauth;

/** A failed QQ call (the stand-in fails when no QQ account is signed in on the device). */
public class UiError {
}
