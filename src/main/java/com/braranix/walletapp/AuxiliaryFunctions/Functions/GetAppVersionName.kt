/*
 * Reads this app's own version name from the package manager, and returns "Unknown" when the
 * lookup throws or the version name is null.
 */
package com.braranix.walletapp.AuxiliaryFunctions.Functions

import android.content.Context
import android.content.pm.PackageManager

// get version name of the app
fun getAppVersionName(context: Context): String {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.versionName ?: "Unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "Unknown"
    }
}
