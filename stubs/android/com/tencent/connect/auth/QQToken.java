// Stand-in for the QQ SDK (com.tencent.connect.auth), which is not served: only what the app calls.
package com.tencent.connect.auth;

/** The signed-in QQ user's credentials, handed to UserInfo (the stand-in's profile needs none). */
public class QQToken {
}
