/*
 * Static Facebook login entry points that do nothing; the login-status query always answers false.
 */
package com.lorrafen.facebook.login.unity

object FacebookLoginPlugin {
    @JvmStatic
    fun Facebook_UserData() {
    }

    @JvmStatic
    fun Facebook_RefreshToken() {
    }

    @JvmStatic
    fun Facebook_Logout() {
    }

    @JvmStatic
    fun Facebook_Login(behavior: String?) {
    }

    @JvmStatic
    fun FacebookLoginInit(params: String) {
    }

    @JvmStatic
    fun Facebook_Login() {
        // The no-argument login forwards a null behavior to the one-argument overload.
        Facebook_Login(null)
    }

    @JvmStatic
    fun Facebook_IsLoggedIn(): Boolean {
        return false
    }
}
