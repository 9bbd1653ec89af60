/*
 * Exposes the app configuration object to code that needs it.
 */
package app.web

import appconfig.Config

interface ConfigProvider {
    val config: Config
}
