/*
 * Stores attribution data from attribution signals in its own preferences file and exposes each
 * stored field as an observable preference. observe() keeps only AdjustAttributionData from a
 * signal flow and saves each one on the background scope. Repository.save rewrites the
 * latest-attribution keys on every signal, but writes the first-attribution keys only while "by"
 * is absent. The companion's SingletonHolder makes one instance from the first Context passed.
 */
package attribution

import adjust.AdjustAttributionData
import adjust.AdjustSignal
import android.content.Context
import app.analytics.coroutines.CoroutineScopes
import common.SingletonHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pref.CoroutineSharedPreferences
import pref.DefaultedPreference
import pref.DoubleSerializer
import pref.ReadOnlyPreference
import pref.StringAdapter
import prefs.PrefsFactory

/**
 * The attribution the attribution SDK answered, kept for the "by" params of the config request:
 * by / byCampaign / byCost hold the first attribution, the *Network ones the latest.
 */
internal class AttributionDataProvider private constructor(context: Context) {

    /**
     * The repository lives as long as the singleton, over one preferences file named here.
     */
    val repository = Repository(PrefsFactory.preferences(context, "com.lorrafen.attribution.ATTRIBUTION"))

    /** Stores every attribution signal, e.g. the Adjust adapter's stateFlow. */
    fun observe(signals: Flow<AdjustSignal>) {
        // Every other signal type is dropped, and observe returns at once because collection runs
        // on the background scope for as long as that scope lives.
        signals.filterIsInstance<AdjustAttributionData>()
            .onEach { repository.save(it) }
            .launchIn(CoroutineScopes.backgroundScope)
    }

    class Repository(private val prefs: android.content.SharedPreferences) {
        /**
         * All six accessors share this one change stream, so each preference they build watches
         * the same file.
         */
        private val changes = CoroutineSharedPreferences(prefs, CoroutineScopes.backgroundScope).changes

        fun by() = ReadOnlyPreference(prefs, "by", StringAdapter.instance, changes)
        fun byCampaign() = ReadOnlyPreference(prefs, "by_ca", StringAdapter.instance, changes)
        /**
         * The cost has a null default and goes through DoubleSerializer; the *_c_n key below works
         * the same way.
         */
        fun byCost() = DefaultedPreference(prefs, "by_c", null, DoubleSerializer, changes)
        fun byNetwork() = ReadOnlyPreference(prefs, "by_n", StringAdapter.instance, changes)
        fun byCampaignNetwork() = ReadOnlyPreference(prefs, "by_ca_n", StringAdapter.instance, changes)
        fun byCostNetwork() = DefaultedPreference(prefs, "by_c_n", null, DoubleSerializer, changes)

        internal fun save(data: AdjustAttributionData) {
            val editor = prefs.edit()
            // "by" marks that a first attribution was saved: if the first signal names network A
            // and a later one names B, "by" stays A while "by_n" becomes B.
            if (!prefs.contains("by")) write(editor, data, "by", "by_ca", "by_c")
            write(editor, data, "by_n", "by_ca_n", "by_c_n")
            // Both sets of writes go out together in one asynchronous apply.
            editor.apply()
        }

        private fun write(editor: android.content.SharedPreferences.Editor, data: AdjustAttributionData, network: String, campaign: String, cost: String) {
            editor.putString(network, data.network)
            // A null campaign removes the key, so an older campaign is not left paired with a
            // newer network.
            if (data.campaign == null) editor.remove(campaign) else editor.putString(campaign, data.campaign)
            DoubleSerializer.write(cost, data.costAmount, editor)
        }
    }

    companion object : SingletonHolder<AttributionDataProvider, Context>(::AttributionDataProvider)
}
