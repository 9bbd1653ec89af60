package host

/**
 * Host of a call guard; its Callback is what app.lock.CallGuard is created for.
 */
interface GuardHost {
    interface Callback
}
