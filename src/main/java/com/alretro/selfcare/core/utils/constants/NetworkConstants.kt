/*
 * Gathers the API base URL, the trusted-domain list taken from FlavorConstants, and the payment
 * page URLs.
 */
package com.alretro.selfcare.core.utils.constants

object NetworkConstants {

    // Host is also listed in FlavorConstants.TRUSTED_DOMAINS
    val API_BASE_URL: String
        get() = "https://selfcare.carrier.example"

    /**
     * A getter, so each access reads FlavorConstants again.
     */
    val TRUSTED_DOMAINS: List<String>
        get() = FlavorConstants.TRUSTED_DOMAINS

    // Pagamentos
    const val PAGOS = "https://www.carrier.example/pagos"
    const val PAGAR_FATURAS = "https://www.carrier-pt.example/pagamentos"
}
