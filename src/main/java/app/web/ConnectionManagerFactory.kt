/*
 * Creator function that builds a ConnectionManager from a context.
 */
package app.web

import android.content.Context

internal object ConnectionManagerFactory : (Context) -> ConnectionManager {
    override fun invoke(context: Context): ConnectionManager = ConnectionManager(context)
}
