package config

/** The config slot of ets.EtsConfig; nothing reads a member of it. */
class AppConfig
