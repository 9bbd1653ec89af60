/*
 * Contract for looking up a process name from a context and process id.
 */
package app.process

import android.content.Context

interface ProcessNameProvider {

    fun getProcessName(context: Context?, processId: Int): String?
}
