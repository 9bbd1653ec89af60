import com.lorrafen.identification.unity.IdentificationPlugin

/**
 * Unity's identification calls. The host's Play services (installed package, ad-id service) are
 * given through Robolectric's shadows at the start. The Adjust id is the attribution SDK's, which
 * the app's attribution adapter started once the launcher's consent flow had finished.
 */
fun identificationExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    // a blocking call runs on its own thread while the main looper delivers the service binding
    fun <T> blocking(block: () -> T): T? {
        var result: T? = null
        val thread = Thread { result = block() }.apply { start() }
        repeat(600) { if (thread.isAlive) { deliver(); thread.join(50) } }
        return result
    }
    call("IdentificationPlugin.GetAdvertisingId", blocking { IdentificationPlugin.GetAdvertisingId() })
    call("IdentificationPlugin.GetInstallationId", blocking { IdentificationPlugin.GetInstallationId() })
    call("IdentificationPlugin.GetAdjustId", blocking { IdentificationPlugin.GetAdjustId() })
    call("IdentificationPlugin.GetEasyAppId", IdentificationPlugin.GetEasyAppId())
    call("IdentificationPlugin.SetEuid", IdentificationPlugin.SetEuid("euid-example"))
    call("IdentificationPlugin.GetEuid", IdentificationPlugin.GetEuid())
}
