package api

/**
 * The EUID, the backend's id for this user: read for requests, replaced from responses.
 */
interface IdentityApi {
    fun getIdentity(): String
    fun setIdentity(identity: String)
}
