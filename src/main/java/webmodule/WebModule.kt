/*
 * Declares the web module's shared AppLogger instance with a fixed tag and package.
 */
package webmodule

import logging.AppLogger

class WebModule(tag: String, pkg: String) : AppLogger(tag, pkg) {
    companion object {
        @JvmField
        val MODULE = WebModule("WebModule", "com.lorrafen.web")
    }
}
