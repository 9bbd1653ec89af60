/*
 * Function object that builds an Identification from a Context.
 */
package identification

import android.content.Context

internal object IdentificationConstructor: (Context) -> Identification
{
    override fun invoke(context: Context): Identification =
        Identification(context)
}
