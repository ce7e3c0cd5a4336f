package testing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import launcher.AppHost
import org.junit.Assert.assertTrue

/** Runs the device, as AppHost does, until the condition holds. */
fun AppHost.waitFor(condition: () -> Boolean) {
    // Gives up after 15 seconds. The assert then fails the test instead of letting it hang.
    val deadline = System.currentTimeMillis() + 15_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        settle()
        // The pause lets work on other threads move on between settles.
        Thread.sleep(20)
    }
    settle()
    assertTrue(condition())
}

/** Clicks that view of the screen on top, and lets the app act on it. */
fun AppHost.click(id: Int) {
    top!!.findViewById<View>(id)!!.performClick()
    settle()
}

/** Taps the item at that position of a list on the screen on top, once the list shows it. */
fun AppHost.tapItem(listId: Int, position: Int) {
    // Rows are bound only after layout, so the step waits until the list holds a view for that
    // position.
    waitFor { top!!.findViewById<RecyclerView>(listId)?.findViewHolderForAdapterPosition(position) != null }
    top!!.findViewById<RecyclerView>(listId)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    settle()
}
