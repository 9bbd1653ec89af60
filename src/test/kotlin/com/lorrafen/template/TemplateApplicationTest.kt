package com.lorrafen.template

import com.lorrafen.modules.ModulesInitializer
import consent.ConsentModule
import java.util.logging.Level
import logging.ConsentLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TemplateApplicationTest {
    @Test
    fun appStartsThroughItsManifest() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is TemplateApplication)
        // Android creates the manifest's providers at the start; Robolectric leaves that to us
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        assertSame(application, ConsentModule.context)
        // a build that is not debuggable logs nothing
        assertEquals(Level.OFF, ConsentLogger.level)
    }
}
