package com.braranix.walletapp

import android.content.Context

/**
 * True once the "App" route has been shown, i.e. registration has ended; it picks the start route.
 */
fun hasVisitedApp(activity: MainActivity): Boolean =
    activity.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE).getBoolean("visited_app", false)

/** Records the visit; MainContent calls it when the "App" route is composed. */
fun setVisitedApp(activity: MainActivity) =
    activity.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE).edit().putBoolean("visited_app", true).apply()
