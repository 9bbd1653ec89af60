import com.lorrafen.consent2.unity.ConsentPlugin
import consent.ConsentManager

/**
 * Unity's consent calls, after the launcher's consent flow has finished. Messages to Unity come
 * from the plug-in's own thread, so each step waits a moment before [deliver] hands them over.
 */
fun consentExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val settle = { Thread.sleep(500); deliver() }
    call("ConsentPlugin.SubscribeOnDeleteUserData", ConsentPlugin.SubscribeOnDeleteUserData())
    call("ConsentPlugin.ConsentInit", ConsentPlugin.ConsentInit())
    call("ConsentPlugin.SubscribeOnConsentChanges", ConsentPlugin.SubscribeOnConsentChanges())
    settle()
    call("ConsentPlugin.HasConsent", ConsentPlugin.HasConsent())
    call("ConsentPlugin.GetApplies", ConsentPlugin.GetApplies())
    call("ConsentPlugin.ShowPrivacyPolicy", ConsentPlugin.ShowPrivacyPolicy())
    call("ConsentPlugin.ShowTerms", ConsentPlugin.ShowTerms())
    call("ConsentPlugin.SendEventWithConsentParams", ConsentPlugin.SendEventWithConsentParams("level_won"))

    // the privacy-settings page confirms "delete my data"
    ConsentManager.getInstance().settings.services.consentStore.onEvent("gdpr_settings_delete_yes", mapOf("screen" to "2"))
    settle()
    call("ConsentPlugin.DeleteUserDataFinished", ConsentPlugin.DeleteUserDataFinished())
    settle()
}
