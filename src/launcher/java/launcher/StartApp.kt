package launcher

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command runs this: the app from its launcher activity, in Robolectric, up to
 * the first screen that waits for the user.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        AppHost(System.out).launch().runUntilWaiting()
    }
}
