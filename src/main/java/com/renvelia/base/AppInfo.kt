package com.renvelia.base

import android.content.Context
import android.content.pm.ApplicationInfo

/** The host app's package, version name, label and debug flag, read from the app itself. */
class AppInfo(context: Context) {
    val packageName: String = context.packageName
    val versionName: String = context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    val appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()
    val isDebug: Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
