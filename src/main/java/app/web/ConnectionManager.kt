/*
 * Central connection object that owns the system connectivity service, a state flow of session
 * info and the HTTP client. Network callbacks write to the state flow and isNetworkAvailable reads
 * it. Its companion is a SingletonHolder built with ConnectionManagerFactory.
 */
package app.web

import analytics.Registrar
import app.consent.lat.TaskRunner
import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.flow.MutableStateFlow
import network.SessionInfo
import okhttp3.OkHttpClient
import common.SingletonHolder

internal class ConnectionManager(context: Context) : ConnectionProvider {

    @JvmField
    val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val contextValue by Registrar.createInitialized(ContextInitializer(context, 0))

    val networkState: MutableStateFlow<SessionInfo> by Registrar.createInitialized(TaskRunner(this, 1) as () -> MutableStateFlow<SessionInfo>)


    /**
     * Reads the last value written to the flow, so it is only as current as the last callback.
     */
    override val isNetworkAvailable: Boolean
        get() = networkState.value.isNetworkAvailable

    override val okHttpClient: OkHttpClient by Registrar.createInitialized(OkHttpClientInitializer(context, this))

    companion object : SingletonHolder<ConnectionManager, Context>(ConnectionManagerFactory)
}
