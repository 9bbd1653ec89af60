/*
 * Emitted just before the Adjust SDK is initialized.
 */
package adjust

internal object AdjustInitEvent : AdjustSignal
