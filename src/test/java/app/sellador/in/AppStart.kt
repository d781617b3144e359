package app.sellador.`in`

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): runs the app from its launcher with the server stand-in, follows it to the first
 * screen that waits for the user, prints that screen's class and visible texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Host.pointAppAtServer()
        var screen = Host.launch()
        Host.pass(Duration.ofSeconds(4))
        while (true) {
            // A screen waits for the user once it has started no other screen for a few seconds.
            val quietUntil = System.currentTimeMillis() + 3000
            var next: Activity? = null
            while (next == null && System.currentTimeMillis() < quietUntil) {
                Host.pass(Duration.ofMillis(100))
                Thread.sleep(20)
                next = Host.next()
            }
            screen = next ?: break
        }
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + screen.javaClass.name)
        Host.texts(root).forEach { println("  " + it) }
        println("Picture: " + png.absolutePath)
    }
}
