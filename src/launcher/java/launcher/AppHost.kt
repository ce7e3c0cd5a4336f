package launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.PrintStream
import java.time.Duration

/**
 * Plays the device for the app under Robolectric: starts the activities the app asks for, stacks
 * them, hands each result back to the activity that asked, and runs the main looper's clock as
 * time passes. Each screen that comes up is printed to [out].
 */
class AppHost(private val out: PrintStream? = null) {
    /**
     * One started activity: its controller, the intent that started it (handed back with its
     * result), and the request code, which is -1 when no result is expected.
     */
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent) {
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayList<Entry>()

    /** The class names of the activities the app started, in order, whether in this build or not. */
    val started = ArrayList<String>()

    val top: Activity? get() = stack.lastOrNull()?.activity

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    fun launch(): AppHost {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no MAIN/LAUNCHER activity")
        start(intent, -1)
        return this
    }

    /** Runs the clock in steps of 100 ms until nothing has happened for [quiet] of device time. */
    fun runUntilWaiting(quiet: Duration = Duration.ofSeconds(30)): AppHost {
        var calm = Duration.ZERO
        // Quiet time only builds up over 100 ms steps in which settle started or finished nothing.
        // For example, the 30 s default needs 300 such steps in a row. The loop also ends once
        // every activity has finished.
        while (calm < quiet && stack.isNotEmpty()) {
            calm = if (settle()) Duration.ZERO else calm + STEP
            shadowOf(Looper.getMainLooper()).idleFor(STEP)
        }
        return this
    }

    /** Runs the clock for [time] of device time, in steps of 100 ms. */
    fun runFor(time: Duration): AppHost {
        var left = time
        // Time that is not a multiple of 100 ms is rounded up. For example, 250 ms runs three
        // steps: 250, 150, 50, then -50 ends the loop.
        while (!left.isNegative && !left.isZero) {
            settle()
            shadowOf(Looper.getMainLooper()).idleFor(STEP)
            left -= STEP
        }
        settle()
        return this
    }

    /** Lets the app act on what the user just did, at the same instant of device time. */
    fun settle(): Boolean {
        var changed = false
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // `or` does not short-circuit, so finishDone runs even in a pass where startRequested
            // started something.
            val moved = startRequested() or finishDone()
            changed = changed or moved
        } while (moved)
        return changed
    }

    private fun startRequested(): Boolean {
        // Only the top activity's start requests are read.
        val current = stack.lastOrNull() ?: return false
        val next = shadowOf(current.activity).nextStartedActivityForResult ?: return false
        start(next.intent, next.requestCode)
        return true
    }

    /** Starts the activity [intent] names, as the app's own caller would; for a result when [requestCode] >= 0. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent, requestCode: Int) {
        val name = intent.component?.className
        // Recorded before the class lookup, so starts of activities missing from this build are
        // listed too.
        started.add(name ?: intent.toString())
        val type = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (type == null) {
            out?.println("== ${name ?: intent} was started: not in this build")
            return
        }
        val below = stack.lastOrNull()
        // As on a device, the caller is paused before the new activity is created and stopped only
        // after it is set up. A caller that is finishing is left to finishDone.
        if (below != null && !below.activity.isFinishing) below.controller.pause()
        val controller = Robolectric.buildActivity(type as Class<Activity>, intent)
        // An activity started for a result knows its caller, as on a device.
        if (requestCode >= 0 && below != null) shadowOf(controller.get()).setCallingActivity(below.activity.componentName)
        val entry = Entry(controller.setup(), requestCode, intent)
        if (below != null && !below.activity.isFinishing) below.controller.stop()
        stack.add(entry)
        // Lets work posted during setup run before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle()
        print(entry.activity)
    }

    private fun finishDone(): Boolean {
        // Takes the highest finishing entry even if it is not on top. It handles one per call;
        // settle calls again for the rest.
        val done = stack.lastOrNull { it.activity.isFinishing } ?: return false
        val wasTop = done === stack.last()
        stack.remove(done)
        val shadow = shadowOf(done.activity)
        // Only the top entry was resumed; the ones below it are already stopped.
        if (wasTop) done.controller.pause()
        val back = stack.lastOrNull()
        if (wasTop && back != null) {
            if (done.requestCode >= 0) {
                // The caller gets the result only if this activity was started for one. The
                // starting intent identifies which request it answers.
                shadowOf(back.activity).receiveResult(done.intent, shadow.resultCode, shadow.resultIntent)
            }
            back.controller.restart().resume()
        }
        // Stopped and destroyed after the caller resumes, matching the device order.
        done.controller.stop().destroy()
        // If the entry below is itself finishing, it is not printed; the next settle pass removes
        // it.
        if (wasTop && back != null && !back.activity.isFinishing) {
            shadowOf(Looper.getMainLooper()).idle()
            print(back.activity)
        }
        return true
    }

    private fun print(activity: Activity) {
        val o = out ?: return
        o.println("== Screen: ${activity.javaClass.name}")
        describe(activity.window.decorView, o)
    }

    private fun describe(view: View, o: PrintStream) {
        // Views not shown are skipped together with all their children.
        if (!view.isShown) return
        // NO_ID and 0 have no entry name. An id with no resource name prints without one.
        val id = if (view.id != View.NO_ID && view.id != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        when {
            // An adapter view prints its items and returns, so its children are not walked.
            view is AdapterView<*> -> {
                val items = (0 until view.count).map { view.getItemAtPosition(it) }
                o.println("  list ${id ?: ""}: $items")
                return
            }
            // Only the first matching case prints. A clickable TextView with text is shown as a
            // button.
            view is TextView && view.text.isNotEmpty() ->
                o.println("  ${if (view.isClickable) "button" else "text"} \"${view.text}\"${id?.let { " ($it)" } ?: ""}")
            view.isClickable && id != null -> o.println("  control ${view.javaClass.simpleName} ($id)")
            view is android.widget.ProgressBar && id != null -> o.println("  progress ${view.progress}/${view.max} ($id)")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), o)
    }

    private companion object {
        val STEP: Duration = Duration.ofMillis(100)
    }
}
