package settings

import android.content.Context

/** The a/b module's settings; the a/b syncer is handed them and reads none of them. */
class AbTestSettings(context: Context)
