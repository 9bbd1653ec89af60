package config

/** A listener Config registers in [ActivityRegistry]; nothing in the tree calls it. */
class ConfigListener
