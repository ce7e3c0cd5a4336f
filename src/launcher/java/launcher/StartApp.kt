package launcher

import android.app.LocaleManager
import android.os.LocaleList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command runs this: the app from its launcher activity, in Robolectric, up to
 * the first screen that waits for the user. With -Dapp.language=<tag> it shows a later run: a
 * first run, not printed, then the language chosen, then the app started again.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // When the property is set, a silent first run goes first. The app's locales are then set
        // to the tag before the printed run starts.
        System.getProperty("app.language")?.let {
            AppHost().launch().runUntilWaiting()
            RuntimeEnvironment.getApplication().getSystemService(LocaleManager::class.java).applicationLocales =
                LocaleList.forLanguageTags(it)
        }
        // This host prints each screen, then runs until 30 s of device time pass with no start or
        // finish.
        AppHost(System.out).launch().runUntilWaiting()
    }
}
