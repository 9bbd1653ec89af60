package model

/**
 * Contract of a plug-in; app.plugin.ExtendedPlugin adds its delegate on top.
 */
interface Plugin
