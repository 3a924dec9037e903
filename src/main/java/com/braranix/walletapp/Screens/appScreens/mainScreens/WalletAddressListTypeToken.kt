package com.braranix.walletapp.Screens.appScreens.mainScreens

import com.google.gson.reflect.TypeToken
import com.braranix.walletapp.DataBase.Entities.WalletAddress

// Gson type for reading an imported list of wallet addresses
class WalletAddressListTypeToken: TypeToken<List<WalletAddress>>() {
}
