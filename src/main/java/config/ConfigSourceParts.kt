package config

// Parts that Config builds lazily and never reads.
class PreferenceConfigSource(config: Config)

class ApplicationLifecycle(config: Config)

class SessionTimeoutSteadySource(config: Config)
