package ads

/** Policy of an ad-config load (opaque: nothing in the tree implements it). */
interface AdPolicy
