/*
 * Declares eleven enum constants, whose ordinals follow the listed order.
 */
package com.braranix.walletapp.AuxiliaryFunctions.ENUM

enum class Actions(){
    Send, Receive, SignHistory, CreateWallet,  BuyCrypto, TxHistory, ShareMyAddress, Signers, Settings, QR, IncomingTransactions
}
