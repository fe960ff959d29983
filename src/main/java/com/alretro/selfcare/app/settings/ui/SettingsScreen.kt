/*
 * Renders the settings screen as one lazy list: the device's Firebase Cloud Messaging token with a
 * copy button, a data collection item, and one switch row for each entry in the view model's
 * state. State comes in from the view model's uiState flow, and switch toggles go back through
 * onEventHandler. A collector on actionEvent turns NavigateBack into the onBack callback. The
 * token section keeps its own saveable state, fills it from FirebaseMessaging when it enters
 * composition, and derives both its shown text and the copy button's enabled flag from the token,
 * the error flag and the error details.
 */
package com.alretro.selfcare.app.settings.ui

import android.content.ClipData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.toClipEntry
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alretro.selfcare.R
import com.alretro.selfcare.app.settings.ui.contract.SettingsAction
import com.alretro.selfcare.app.settings.ui.contract.SettingsEvent
import com.alretro.selfcare.app.settings.ui.state.SettingsUiState
import com.alretro.selfcare.core.ui.views.buttons.CustomButton
import com.alretro.selfcare.core.ui.views.preferences.SwitchPreferenceContainerStyle
import com.alretro.selfcare.core.ui.views.preferences.SwitchPreferenceItem
import com.alretro.selfcare.core.ui.views.spacers.MediumVerticalSpacer
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun SettingsScreen(onBack: () -> Unit, viewModel: SettingsViewModel = koinViewModel()) {
    val pageState by viewModel.uiState.collectAsStateWithLifecycle()
    // Until pageState carries data, a default SettingsUiState is used so the list can still be
    // built.
    val state = pageState.data ?: SettingsUiState()

    // Keyed on Unit, this collector starts once when the screen enters composition and is
    // cancelled when it leaves. Recomposition does not restart it, so the onBack it calls is the
    // one captured on first composition.
    LaunchedEffect(Unit) {
        viewModel.actionEvent.collect {
            when (it) {
                SettingsAction.NavigateBack -> {
                    onBack()
                }
            }
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = SizeConstants.mediumSize),
        verticalArrangement = Arrangement.spacedBy(SizeConstants.largeSize),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item { FirebaseTokenPreference() }
        item(content = ComposableSingletonsSettingsScreen.dataCollectionItem)

        // The key falls back from type to titleResId to the entry's hashCode, so an entry missing
        // both still gets a key.
        items(state.switches, key = { it.type ?: it.titleResId ?: it.hashCode() }) {
            // An entry lacking a title, description or type draws nothing, though it still takes a
            // slot in the list.
            val titleResId = it.titleResId ?: return@items
            val descriptionResId = it.descriptionResId ?: return@items
            val type = it.type ?: return@items

            SwitchPreferenceItem(
                title = stringResource(titleResId),
                description = stringResource(descriptionResId),
                checked = it.checked,
                onCheckedChange = { isChecked ->
                    viewModel.onEventHandler(SettingsEvent.ToggleSwitch(type, isChecked))
                },
                containerStyle = SwitchPreferenceContainerStyle.Plain,
                titleStyle = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
internal fun FirebaseTokenPreference(modifier: Modifier = Modifier) {
    // These values survive configuration changes through rememberSaveable, but the effect below
    // clears them and fetches the token again whenever this section enters composition.
    var token by rememberSaveable { mutableStateOf("") }
    var isError by rememberSaveable { mutableStateOf(false) }
    var errorDetails by rememberSaveable { mutableStateOf<String?>(null) }
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        // Clearing first makes the loading text show while the fetch is pending.
        token = ""
        isError = false
        errorDetails = null

        // The listener fires when the task completes and writes straight into the Compose state.
        // Failure is checked before the result is read.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            val error = task.exception
            if (!task.isSuccessful || error != null) {
                isError = true
                token = ""
                // For example, an IOException with message "timeout" becomes "IOException:
                // timeout". A failed task with no exception shows "Unknown error".
                errorDetails = error?.let { "${it::class.java.simpleName}: ${it.message}" } ?: "Unknown error"
                return@addOnCompleteListener
            }

            // A null result becomes an empty string and is reported as a blank-token error rather
            // than a loading state.
            val result = task.result.orEmpty()
            if (result.isBlank()) {
                isError = true
                token = ""
                errorDetails = "Blank token"
                return@addOnCompleteListener
            }

            isError = false
            errorDetails = null
            token = result
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = SizeConstants.largeSize),
    ) {
        CustomText(
            text = stringResource(R.string.firebase_fcm_token_title),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
        )
        MediumVerticalSpacer()
        SelectionContainer {
            // An error takes precedence. A blank token without an error means the fetch has not
            // completed yet.
            val text = when {
                isError -> buildString {
                    append(stringResource(R.string.firebase_fcm_token_error))
                    errorDetails?.let {
                        append("\n\n")
                        append(it)
                    }
                }
                token.isBlank() -> stringResource(R.string.firebase_fcm_token_loading)
                else -> token
            }
            CustomText(
                text = text,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        MediumVerticalSpacer()
        CustomButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.copy),
            enabled = token.isNotBlank() && !isError,
            backgroundColor = MaterialTheme.colorScheme.primary,
            textColour = MaterialTheme.colorScheme.onPrimary,
            onClick = {
                val value = token
                if (value.isNotBlank()) {
                    // The token is read at click time. Setting the clip entry is a suspending
                    // call, so it runs in the composition's scope, and the clip is labelled
                    // "fcm_token".
                    scope.launch {
                        clipboard.setClipEntry(
                            ClipData.newPlainText(
                                "fcm_token",
                                value,
                            ).toClipEntry(),
                        )
                    }
                }
            },
        )
    }
}
