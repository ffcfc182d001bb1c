// Stand-in for the crash reporter (com.crash.report): logs the exception with android.util.Log instead of sending it.
package com.crash.report;

import android.util.Log;

public class CrashReporter {

	public static void logException(Throwable throwable) {
		Log.e("CrashReporter", "Reported exception", throwable);
	}
}
