package animations

/**
 * Animation used when a screen is added.
 */
enum class TransitionType {
    DEFAULT,
    SLIDE_FROM_RIGHT,
    SLIDE_FROM_BOTTOM,
    NONE
}
