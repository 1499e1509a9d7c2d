package com.weldaza.fma

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.infinitefitnesspeninsula.R
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.feature.splash.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Runs the app from its launcher activity against the backend stand-in (`mvn test -Dtest=AppRun`): prints the texts
 * and buttons of each screen and dialog it reaches, answers each dialog with its first button, and saves a screenshot
 * of each under target/run/; on the main screen it opens each tab in turn.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val app = AppTestRule()

    private var shots = 0
    private val answered = mutableSetOf<Dialog>()

    @Test
    fun run() {
        app.preferences.edit().remove("SplashActivity.DONT_SHOW_AGAIN_PREF").commit()
        println("Backend stand-in: ${app.serverUrl}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity.javaClass.simpleName, activity.window.decorView)
        repeat(10) {
            var dialog: Dialog? = null
            var next: android.content.Intent? = null
            app.idleUntil {
                dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !in answered }
                next = shadowOf(activity).peekNextStartedActivity()
                dialog != null || next != null
            }
            dialog?.let {
                answered += it
                show("Dialog", it.window!!.decorView)
                (it as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: it.dismiss()
                return@repeat
            }
            val intent = shadowOf(activity).nextStartedActivity ?: return tabs(activity)
            val name = intent.component!!.className
            val type = runCatching { Class.forName(name) }.getOrNull()
            if (type == null) {
                println("== Started $name (not in the build yet)")
                return
            }
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(type as Class<Activity>, intent).setup().get()
            show(activity.javaClass.simpleName, activity.window.decorView)
            chooseFirst(activity)
        }
    }

    /** On a screen with a choice (the studio picker), takes its first option and presses the button it enables. */
    private fun chooseFirst(activity: Activity) {
        val choice = views(activity.window.decorView).filterIsInstance<Spinner>().lastOrNull { it.visibility == View.VISIBLE } ?: return
        app.idleUntil { choice.count > 1 }
        if (choice.count < 2) return
        choice.setSelection(1)
        val button = views(activity.window.decorView).filterIsInstance<Button>().firstOrNull() ?: return
        app.idleUntil { button.isEnabled }
        println("   -> chose \"${choice.selectedItem}\", pressed [${button.text}]")
        button.performClick()
    }

    /** On the main screen, opens each tab of its bottom navigation in turn. */
    private fun tabs(activity: Activity) {
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation) ?: return
        for (index in 0 until bar.menu.size()) {
            val tab = bar.menu.getItem(index)
            bar.selectedItemId = tab.itemId
            repeat(40) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(10) }
            show("Tab ${tab.title}", activity.window.decorView)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun show(title: String, root: View) {
        println("== $title")
        print(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/run/${++shots}-$title.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (screenshot ${file.path})")
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.joinToString()?.let { println("   $it") }
            }
            is Button -> println("   [${view.text}]")
            is TextView -> if (view.text.isNotBlank()) println("   ${view.text}")
            is ViewGroup -> (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
    }
}
