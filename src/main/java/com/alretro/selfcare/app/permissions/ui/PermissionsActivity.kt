/*
 * Base activity that routes WebView file-chooser requests and storage-permission prompts through
 * activity-result launchers. Each request keeps its pending callback or action in a field until
 * the launcher's result arrives. The field is cleared before the callback runs, so each one is
 * answered at most once. onDestroy answers any open chooser with an empty array and drops any
 * waiting write action.
 */
package com.alretro.selfcare.app.permissions.ui

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alretro.selfcare.core.utils.constants.PermissionConstants
import kotlinx.coroutines.launch

open class PermissionsActivity : AppCompatActivity() {

    private var pendingFileChooser: ValueCallback<Array<Uri>>? = null
    private var pendingLegacyWriteAction: (() -> Unit)? = null

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts. When the chooser is cancelled, parseResult returns null, and that becomes an empty
     * array.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = pendingFileChooser ?: return@registerForActivityResult
            pendingFileChooser = null
            val uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
            callback.onReceiveValue(uris ?: emptyArray())
        }

    /**
     * On Q and above only read access is listed; below Q, write is requested together with read.
     */
    private val requiredPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

    /**
     * The stored action runs only when access is granted; on denial it is discarded without any
     * notice.
     */
    private val legacyWritePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val action = pendingLegacyWriteAction
            pendingLegacyWriteAction = null
            if (granted && action != null) {
                action()
            }
        }

    fun launchFileChooser(
        params: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>
    ): Boolean {
        // An earlier chooser that was never answered gets an empty array before the new callback
        // replaces it.
        pendingFileChooser?.onReceiveValue(emptyArray())
        pendingFileChooser = callback
        // If building or launching the intent throws, the callback is answered empty and false is
        // returned.
        return runCatching {
            fileChooserLauncher.launch(params.createIntent())
            true
        }.getOrElse {
            pendingFileChooser?.onReceiveValue(emptyArray())
            pendingFileChooser = null
            false
        }
    }

    /**
     * On Q and above the action runs at once with no check. Below Q it runs at once if write
     * access is already held; otherwise it waits for the prompt. A second call before the answer
     * replaces the first action.
     */
    fun runWithLegacyWritePermission(action: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            action()
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            action()
            return
        }
        pendingLegacyWriteAction = action
        legacyWritePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * True only when every entry in requiredPermissions is granted.
     */
    fun checkIfHasPermissions(): Boolean =
        requiredPermissions.all { permission ->
            ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

    fun handlePermissionsAndClearCallback() {
        if (!checkIfHasPermissions()) {
            // Nothing is requested when all permissions are held, or on API 33 and above.
            lifecycleScope.launch {
                // Runtime storage permissions are only requested below API 33
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                        this@PermissionsActivity,
                        requiredPermissions,
                        PermissionConstants.PERMISSION_REQUEST_CODE
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        pendingFileChooser?.onReceiveValue(emptyArray())
        pendingFileChooser = null
        pendingLegacyWriteAction = null
        super.onDestroy()
    }
}
