/*
 * Function object building a ConsentManager from a Context; its single shared instance feeds the
 * singleton holder.
 */
package consent

import android.content.Context

internal class ConsentManagerFactory : (Context) -> ConsentManager {

    override fun invoke(context: Context): ConsentManager = ConsentManager(context)

    internal companion object {
        val factory = ConsentManagerFactory()
    }
}
