/*
 * A Plugin that also exposes a PluginDelegate through getDelegate.
 */
package app.plugin

import components.PluginDelegate
import model.Plugin

interface ExtendedPlugin : Plugin {

    fun getDelegate(): PluginDelegate
}
