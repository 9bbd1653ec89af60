package enums

import consent2.ConsentController
import consent2.ConsentStorage
import app.consent.settings.ConsentState

/**
 * Binds ConsentController to ConsentState values and adds no behaviour of its own.
 */
class EnumStore(storage: ConsentStorage<ConsentState>, consentEvents: Any?) : ConsentController<ConsentState>(storage, consentEvents)
