package adjust

/**
 * What the Adjust adapter publishes on its stateFlow: init, attribution and opt-out.
 */
internal sealed interface AdjustSignal
