package consent

import app.web.ConfigProvider
import appconfig.Config

/**
 * Holds what the next config request sends besides the device params: the extra app params and
 * the A/B groups ([config]).
 */
class ConsentTracker : ConfigProvider {
    @Volatile
    var params: Map<String, Any?> = emptyMap()

    @Volatile
    override var config: Config = Config(emptyMap())
}
