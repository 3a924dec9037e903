package com.braranix.walletapp.Screens.appScreens.mainScreens

import com.google.zxing.LuminanceSource

/**
 * Where QrScreen's frames come from: CameraX on a device; [installed], when one is set, in its place
 * (a host without a camera installs its stand-in here).
 */
fun interface QrFrameSource {
    /** Starts handing frames (their luminance plane) to [onFrame]; the returned function stops it. */
    fun start(onFrame: (LuminanceSource) -> Unit): () -> Unit

    companion object {
        @Volatile
        var installed: QrFrameSource? = null
    }
}
