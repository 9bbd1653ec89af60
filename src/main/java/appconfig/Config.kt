package appconfig

/**
 * The app config the config request reports: the A/B test groups, test name to group.
 */
data class Config(val groups: Map<String, String>)
