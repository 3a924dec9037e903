/*
 * Two enum constants, PASSWORD then PINCODE, with ordinals 0 and 1.
 */
package com.braranix.walletapp.AuxiliaryFunctions.ENUM

enum class AuthMethod {
    PASSWORD, PINCODE
}
