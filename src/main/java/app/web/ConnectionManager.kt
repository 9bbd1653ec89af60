package app.web

import analytics.Registrar
import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.flow.MutableStateFlow
import lazyinit.LazyInitializer
import network.SessionInfo
import okhttp3.OkHttpClient
import app.web.SingletonHolder

internal class ConnectionManager(context: Context) : ConnectionProvider {

    val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val contextValue by Registrar.createInitialized(ContextInitializer(context, 0))

    /**
     * Latest connectivity snapshot; the network callbacks overwrite it and isNetworkAvailable
     * reads it.
     */
    val networkState: MutableStateFlow<SessionInfo> by Registrar.createInitialized(LazyInitializer(this, 1))


    override val isNetworkAvailable: Boolean
        get() = networkState.value.isNetworkAvailable

    /**
     * Passes this so the client's initializer can reach the connection state.
     */
    override val okHttpClient: OkHttpClient by Registrar.createInitialized(OkHttpClientInitializer(context, this))

    /**
     * Companion access goes through SingletonHolder, with ConnectionManagerFactory as the builder.
     */
    companion object : SingletonHolder<ConnectionManager, Context>(ConnectionManagerFactory)
}
