package consentsettings

/**
 * Settings of the consent stores; none are read yet.
 */
class ConsentStoreSettings
