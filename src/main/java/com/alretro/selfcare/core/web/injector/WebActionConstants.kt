package com.alretro.selfcare.core.web.injector

/**
 * Action strings; only SETTINGS carries a scheme prefix, the others are bare names.
 */
object WebActionConstants {
    const val PAGOS = "pagos"
    const val PAGAR_FATURAS = "pagar_faturas"
    const val SUPPORT = "support"
    const val SETTINGS = "app://settings"
}
