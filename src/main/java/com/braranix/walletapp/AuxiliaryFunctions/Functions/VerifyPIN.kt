package com.braranix.walletapp.AuxiliaryFunctions.Functions

import android.content.Context
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper

fun verifyPin(
    context: Context,
    enteredPin: String,
): Boolean {
    val ps = PasswordStorageHelper(context)
    // Reads the MyPin entry (written by PinLockRegistrationScreen; "MyPassword" holds the app
    // password) and returns false when nothing is stored.
    val PIN = ps.getData("MyPin") ?: return false
    // Compares the UTF-8 bytes of the entered PIN byte by byte.
    return enteredPin.toByteArray(Charsets.UTF_8).contentEquals(PIN)
}
