package com.lorrafen.consent2.unity

import androidx.annotation.Keep
import consent.executor.PluginExecutors
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Schedulers used by the Unity plugin
 */
@Keep
object UnitySchedulers {

    /**
     * All Unity callbacks share this one scheduler over PluginExecutors.single.
     */
    private val scheduler: Scheduler = Schedulers.from(PluginExecutors.single)

    /**
     * Single thread scheduler instance.
     */
    fun single(): Scheduler = scheduler
}
