/*
 * Emitted when consent is final but Adjust was never initialized.
 */
package adjust

internal object AdjustOptOutEvent : AdjustSignal
