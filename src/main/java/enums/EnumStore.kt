package enums

import consent2.ConsentController
import consent2.ConsentStorage
import app.consent.settings.ConsentState as CodedEnum

/**
 * Binds ConsentController to CodedEnum values and adds no behaviour of its own.
 */
class EnumStore(storage: ConsentStorage<CodedEnum>, consentEvents: Any?) : ConsentController<CodedEnum>(storage, consentEvents)
