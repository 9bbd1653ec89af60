package valrivik

/**
 * State of a [Session]; its name is logged and mapped to Unity's state strings.
 */
enum class SessionState {
    STARTED,
    MAY_STOP,
    MERGED,
    STOPPED,
}
