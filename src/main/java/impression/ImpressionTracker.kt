package impression

import android.content.Context

/**
 * Ad impression tracker handed to the event info helper; the ad module that feeds it is not part
 * of this library, so it holds nothing yet.
 */
class ImpressionTracker(context: Context)
