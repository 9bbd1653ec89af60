package enums

import consent2.ConsentController
import consent2.ConsentStorage
import flows.EventFlow

/**
 * Binds ConsentController to CodedEnum values and adds no behaviour of its own.
 */
class EnumStore(storage: ConsentStorage, consentEvents: EventFlow) : ConsentController<CodedEnum>(storage, consentEvents)
