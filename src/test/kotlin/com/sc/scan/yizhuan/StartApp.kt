/*
 * Boots the app from its launcher while StandInServers and a WallpaperServer run, then prints the
 * visible view tree and saves a PNG of the screen. The wallpaper server is given a temporary
 * folder of two solid 90 by 160 images, one blue and one green. printView walks visible views
 * depth-first and indents each level by two more spaces.
 */
package com.sc.scan.yizhuan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sc.scan.yizhuan.server.StandInServers
import wallpaper.server.WallpaperServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

/**
 * The start command (README "Start"): starts the stand-in servers, boots the app from its launcher and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val servers = StandInServers.start()
        val wallpapers = Files.createTempDirectory("wallpapers").toFile()
        for (color in listOf(Color.BLUE, Color.GREEN)) {
            val image = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            // Each image is named by its color's int value, so the two files get distinct names.
            File(wallpapers, "$color.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val wallpaperServer = WallpaperServer.start(wallpapers)
        // The screen is the decor view of the activity that startApp returns.
        val screen = startApp().get().window.decorView
        printView(screen, "")
        // The path is relative to the working directory, so its absolute form is printed.
        val png = File("target/start.png")
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // The decor view is drawn into a bitmap of its laid-out size, and native graphics mode
        // gives real pixels to save.
        screen.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${png.absolutePath}")
        servers.stop(0)
        wallpaperServer.stop(0)
    }

    private fun printView(view: View, indent: String) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // Ids of 0 or below, such as View.NO_ID, print nothing. Other ids print their entry name
        // after #.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        // A TextView's text is used even when empty, so an empty one prints "" and its content
        // description is ignored. Other views print their content description, or nothing when it
        // is null.
        val text = ((view as? TextView)?.text ?: view.contentDescription)?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
