package components

/**
 * What an app.plugin.ExtendedPlugin hands its work to.
 */
interface PluginDelegate
