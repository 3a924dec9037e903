/*
 * Carries the AuthMethod type as a Gson TypeToken.
 */
package com.braranix.walletapp.AppViewModel

import com.google.gson.reflect.TypeToken
import com.braranix.walletapp.AuxiliaryFunctions.ENUM.AuthMethod

class AuthMethodTypeToken : TypeToken<AuthMethod>()
