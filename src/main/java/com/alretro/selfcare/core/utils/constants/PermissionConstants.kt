/*
 * Holds a single integer request code, 100, for permission requests.
 */
package com.alretro.selfcare.core.utils.constants

object PermissionConstants {
    const val PERMISSION_REQUEST_CODE = 100
}
