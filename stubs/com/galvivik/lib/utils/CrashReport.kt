// Stand-in for the crash-report service: logs what it is given (Java sees it as CrashReportKt).
package com.galvivik.lib.utils

import android.content.Context
import android.util.Log

private const val TAG = "CrashReport"

fun Context.crashReport(e: Throwable) {
    Log.e(TAG, e.toString(), e)
}

fun Context.crashReport(message: String) {
    Log.e(TAG, message)
}
