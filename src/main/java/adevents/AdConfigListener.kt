package adevents

/** Listener of an ad-config load (opaque: nothing in the tree implements it). */
interface AdConfigListener
