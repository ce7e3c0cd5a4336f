/*
 * Compares the running SDK_INT against API levels Q and TIRAMISU.
 */
package app.check

import android.os.Build

object BuildVersion {
    fun isQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isTiramisuOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
