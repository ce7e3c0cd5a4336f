package com.lanbenix.billing

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Set by every setValue or postValue and consumed by the first observer that sees the value,
     * so a value is delivered once, not again on resubscribe or configuration change.
     */
    private val pending = AtomicBoolean(false)

    /** Set by call(), whose null is an event of its own, unlike the null of clearValue. */
    private val called = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(
            owner,
            Observer { t ->
                if (t == null && !called.getAndSet(false)) {
                    // Nulls from clearValue or postClearValue are dropped here without consuming
                    // the pending flag.
                    return@Observer
                }
                // Only one wrapped observer can win this compare-and-set, so with several
                // observers just one is notified.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            },
        )
    }

    override fun setValue(value: T?) {
        // The flag must be set before super.setValue, because observers are called synchronously
        // inside it.
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }

    /** Sends an event that carries no value, as SingleLiveEvent<Void> does. */
    fun call() {
        called.set(true)
        postValue(null)
    }

    fun clearValue() {
        value = null
    }

    @MainThread
    fun postClearValue() {
        postValue(null)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
