package consent.ui

/**
 * Receives the changed value observed through [ObserverAdapter].
 */
internal typealias ChangeHandler = (Any?) -> Unit
