/*
 * Gets a process name in one of two ways chosen by mode: mode 0 asks Application.getProcessName,
 * available from API 28, and any other mode reads /proc/<pid>/cmdline for the given id.
 */
package app.process

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

@TargetApi(Build.VERSION_CODES.P)
class VersionedProcessNameProvider(val mode: Int) : ProcessNameProvider {

    override fun getProcessName(context: Context?, processId: Int): String {
        return when (mode) {
            Companion.PROCESS_NAME_FROM_APPLICATION -> Application.getProcessName()
            else -> {
                val cmdline = BufferedReader(InputStreamReader(FileInputStream("/proc/$processId/cmdline")))
                val name = StringBuilder()
                var c: Int = cmdline.read()
                // cmdline separates arguments with NUL bytes, so reading stops at the first 0 or
                // at end of stream (-1); for "com.app\0--x" only "com.app" is kept.
                while (c > 0) {
                    name.append(c.toChar())
                    c = cmdline.read()
                }
                cmdline.close()
                name.toString()
            }
        }
    }

    companion object {

        const val PROCESS_NAME_FROM_APPLICATION = 0
    }
}
