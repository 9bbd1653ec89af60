package storage

/**
 * The store of a named file, kept by app.lock.NamedLock when it is asked to flush.
 */
class FileStore(val filename: String)
