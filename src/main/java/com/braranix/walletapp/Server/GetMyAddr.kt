package com.braranix.walletapp.Server

import android.content.Context
import com.braranix.walletapp.AuxiliaryFunctions.HelperClass.PasswordStorageHelper

/** The address of the public key stored under "MyPublicKey", or "" when none is stored. */
fun GetMyAddr(context: Context): String =
    PasswordStorageHelper(context).getData("MyPublicKey")?.let { GetAddrFromKey(it) } ?: ""
