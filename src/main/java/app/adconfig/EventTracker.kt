package app.adconfig

/** Tracks the events of config requests; no caller passes one. */
class EventTracker
