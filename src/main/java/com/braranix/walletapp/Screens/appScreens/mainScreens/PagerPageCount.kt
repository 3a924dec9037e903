/*
 * Wraps a fixed page count as a no-argument function that returns it.
 */
package com.braranix.walletapp.Screens.appScreens.mainScreens

private class PagerPageCount(private val pageCount: Int) : () -> Int {
    override fun invoke(): Int = pageCount
}
