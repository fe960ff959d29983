package com.alretro.selfcare.core.ui.navigation.deeplink

import androidx.navigation3.runtime.NavKey
import java.io.Serializable

/**
 * A class that attempts to match a single `nDeepLink` request against one `nDeepLink` pattern.
 *
 * This matcher performs three steps:
 * 1. It checks if the number of path segments matches.
 * 2. It checks if the full nUri is a structural subset of the pattern's nUri.
 * 3. It parses any dynamic values from the path and query parameters.
 *
 * @param T The type of the `NavKey` that will be returned if the `nDeepLink` matches.
 * @param nRequest The incoming `nDeepLink` request to be matched.
 * @param nDeepLinkPattern The `nDeepLink` pattern to match against the incoming request.
 */
internal class DeepLinkMatcher<out T : NavKey>(
    val nRequest: DeepLinkRequest,
    val nDeepLinkPattern: DeepLinkPattern<T>,
) {

    /**
     * Attempts to match the incoming `nDeepLink` request against the configured pattern.
     *
     * If successful, it parses all dynamic arguments from the nUri path and query parameters.
     *
     * @return A [DeepLinkMatchResult] containing the NavKey's serializer and all parsed arguments,
     * or `null` if the nDeepLink does not match the pattern.
     */
    fun match(): DeepLinkMatchResult<T>? {
        // Check if the number of path segments matches. If not, it cannot be a match.
        if (nRequest.pathSegments.size != nDeepLinkPattern.mPathSegments.size) {
            return null // Path length mismatch
        }

        if (nRequest.nUri == nDeepLinkPattern.nUriPattern) {
            return DeepLinkMatchResult(serializer = nDeepLinkPattern.nSerializer, args = emptyMap())
        }

        // Check if the full nUri structurally matches the pattern's nUri
        val mostSpecificConcreteNavKey = nRequest.pathSegments
            .asSequence()
            .zip(nDeepLinkPattern.mPathSegments.asSequence())
            .fold(mutableMapOf<String, Serializable>()) { args, (request, pattern) ->
                when {
                    pattern.isParamArg -> {
                        try {
                            args[pattern.stringValue] =
                                pattern.typeParser(request) as Serializable
                        } catch (e: IllegalArgumentException) {
                            return null // Failed to parse argument from path
                        }
                    }

                    request != pattern.stringValue -> {
                        return null
                    }
                }
                args
            }
            .apply {
                nRequest.mQueries.forEach { (key, value) ->
                    try {
                        // A query parameter that the pattern does not declare is no match.
                        val parser = nDeepLinkPattern.mQueryValueParsers[key] ?: return null
                        put(key, (parser(value) as Serializable))
                    } catch (e: IllegalArgumentException) {
                        return null // Failed to parse argument from query
                    }
                }
            }

        return DeepLinkMatchResult(
            serializer = nDeepLinkPattern.nSerializer,
            args = mostSpecificConcreteNavKey,
        )
    }
}
