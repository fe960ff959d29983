/*
 * Lists the host names that NetworkConstants exposes as trusted domains.
 */
package com.alretro.selfcare.core.utils.constants

object FlavorConstants {
    val TRUSTED_DOMAINS: List<String> = listOf(
        "selfcare.carrier.example"
    )
}
