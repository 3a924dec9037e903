// Stand-in: the phone's camera, for QrScreen on a host without one. The text "shown" to it is drawn
// as a QR code (ZXing's encoder) into a grey camera frame, handed to the scanner every 100 ms while
// the scanner is open; with nothing shown, the frames are empty.
package stubs.camera

import android.os.Handler
import android.os.Looper
import com.braranix.walletapp.Screens.appScreens.mainScreens.QrFrameSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.qrcode.QRCodeWriter

object CameraStandIn : QrFrameSource {
    private const val W = 640
    private const val H = 480

    @Volatile
    private var shown: String? = null

    /** Puts this camera in place of CameraX. */
    fun install() {
        QrFrameSource.installed = this
    }

    /** Holds [text] (as a QR code) in front of the camera; null takes it away. */
    fun show(text: String?) {
        shown = text
    }

    override fun start(onFrame: (LuminanceSource) -> Unit): () -> Unit {
        val handler = Handler(Looper.getMainLooper())
        val tick = object : Runnable {
            override fun run() {
                onFrame(frame(shown))
                handler.postDelayed(this, 100)
            }
        }
        handler.post(tick)
        return { handler.removeCallbacks(tick) }
    }

    /** A W x H luminance frame: mid grey, with the QR code of [text] (black on white) in the middle. */
    private fun frame(text: String?): LuminanceSource {
        val y = ByteArray(W * H) { 0x80.toByte() }
        if (text != null) {
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360)
            val left = (W - code.width) / 2
            val top = (H - code.height) / 2
            for (r in 0 until code.height) for (c in 0 until code.width)
                y[(top + r) * W + left + c] = if (code[c, r]) 0 else 0xFF.toByte()
        }
        return PlanarYUVLuminanceSource(y, W, H, 0, 0, W, H, false)
    }
}
