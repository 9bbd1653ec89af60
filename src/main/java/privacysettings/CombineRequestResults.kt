package privacysettings

/**
 * The setup params of the privacy-settings page: the ad-info params without the missing ones,
 * plus the Firebase installation id.
 */
internal fun combineRequestResults(firebaseId: String, params: Map<String, String?>): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    params.forEach { (key, value) -> if (value != null) result[key] = value }
    result["installation_id"] = firebaseId
    return result
}
