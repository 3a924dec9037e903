/*
 * Four constants: CHECKBOX, SWITCH, RADIOBUTTON and ARROW, in that order.
 */
package com.braranix.walletapp.AuxiliaryFunctions.ENUM

enum class ElementType { CHECKBOX, SWITCH, RADIOBUTTON, ARROW }
