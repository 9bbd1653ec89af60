package app.config2

/** The config's "ads" section; no field of it is read here. */
class AdsDto
