package app.contract

import android.content.Context
import android.content.Intent

/**
 * Describes how to build an [Intent] from an input and how to turn the returned result into an output.
 */
abstract class ActivityContract<I, O> {

    /**
     * Create an intent that can be used for [android.app.Activity.startActivityForResult].
     *
     * @param context The context used to build the intent.
     * @param input The input supplied for this call.
     * @return the intent that can be launched.
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert the result obtained from [android.app.Activity.onActivityResult] to an output value.
     *
     * @param resultCode This will be [android.app.Activity.RESULT_OK] or
     * [android.app.Activity.RESULT_CANCELED] in the common cases.
     *                   If you have set your own custom results they may be returned as well.
     * @param intent Any additional data provided by the result.
     * @return the output data parsed from this result.
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Optional method to produce a result without launching an [Intent].
     *
     * @param context The context of the call.
     * @return a [SynchronousResult] holding the value to return immediately, or `null` by default.
     */
    public open fun peekSynchronousResult(
        context: Context,
        @SuppressWarnings("unused") input: I,
    ): SynchronousResult<O>? = null

    /**
     * Holds a value that is returned immediately instead of launching an [Intent].
     */
    public class SynchronousResult<T>(public val value: T)
}
