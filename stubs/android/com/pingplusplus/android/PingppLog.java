// Stand-in for the Ping++ SDK (com.pingplusplus.android), which is not served: only what the app calls.
package com.pingplusplus.android;

public class PingppLog {

	public static boolean DEBUG;
}
