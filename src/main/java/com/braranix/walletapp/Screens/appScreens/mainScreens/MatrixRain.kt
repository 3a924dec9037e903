package com.braranix.walletapp.Screens.appScreens.mainScreens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * AppActivity's screen 6: green glyphs falling down a black screen in columns, each column at its
 * own speed, with a fading trail behind its head.
 */
@Composable
fun MatrixRain() {
    val glyphs = "アイウエオカキクケコサシスセソ0123456789ABCDEF"
    val time = remember { mutableLongStateOf(0L) }
    // Each column's speed (rows per second) and start offset, fixed for the screen's life.
    val columns = remember { List(64) { Random.nextFloat() * 12f + 6f to Random.nextInt(40) } }
    // Ticks of 50 ms rather than every frame: between ticks the UI is idle (a host can wait on it).
    LaunchedEffect(Unit) {
        while (true) {
            delay(50)
            time.longValue += 50
        }
    }
    val paint = remember { android.graphics.Paint().apply { textSize = 36f; isAntiAlias = true } }
    Canvas(Modifier.fillMaxSize().semantics { contentDescription = "Matrix rain" }) {
        drawRect(Color.Black)
        val rows = (size.height / paint.textSize).toInt() + 1
        val count = minOf(columns.size, (size.width / paint.textSize).toInt() + 1)
        drawIntoCanvas { canvas ->
            for (c in 0 until count) {
                val (speed, offset) = columns[c]
                val head = ((time.longValue / 1000f * speed).toInt() + offset) % (rows + 20)
                for (t in 0 until 20) {
                    val row = head - t
                    if (row !in 0 until rows) continue
                    paint.color = (if (t == 0) Color.White else Color.Green.copy(alpha = 1f - t / 20f)).toArgb()
                    val glyph = glyphs[(c * 31 + row * 17 + (time.longValue / 150).toInt()) % glyphs.length]
                    canvas.nativeCanvas.drawText(glyph.toString(), c * paint.textSize, (row + 1) * paint.textSize, paint)
                }
            }
        }
    }
}
