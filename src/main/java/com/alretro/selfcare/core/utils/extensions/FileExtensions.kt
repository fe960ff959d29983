/*
 * Returns a file in this directory named after baseName, inserting " (1)", " (2)" and so on before
 * the extension until the name is unused.
 */
package com.alretro.selfcare.core.utils.extensions

import java.io.File

fun File.generateAvailableFile(baseName: String): File {
    // A name without a dot keeps all of its text and gets no extension.
    val nameWithoutExt = baseName.substringBeforeLast('.', baseName).trim()
    val ext = baseName.substringAfterLast('.', "").takeIf { it.isNotEmpty() }
        ?.let { ".${it}" }.orEmpty()

    var candidate = File(this, "$nameWithoutExt$ext")
    var counter = 1
    while (candidate.exists()) {
        candidate = File(this, "$nameWithoutExt ($counter)$ext")
        counter++
    }
    return candidate
}
