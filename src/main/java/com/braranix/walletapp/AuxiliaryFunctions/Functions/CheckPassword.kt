package com.braranix.walletapp.AuxiliaryFunctions.Functions

// check that both passwords match and are not empty
fun checkPasswordsMatch(password1: String, password2: String): Boolean {
    // Two empty entries never count as a match.
    return password1 == password2 && password1.isNotEmpty()
}

// password validation is not implemented, any password is accepted
fun NAHER_isPasswordValid(password: String): Boolean {
    return true
}
