package com.alretro.selfcare.core.ui.navigation.deeplink

import androidx.navigation3.runtime.NavKey
import java.io.Serializable

/**
 * A class that attempts to match a single deep link request against one deep link pattern.
 *
 * This matcher performs three steps:
 * 1. It checks if the number of path segments matches.
 * 2. It checks if the full URI is a structural subset of the pattern's URI.
 * 3. It parses any dynamic values from the path and query parameters.
 *
 * @param T The type of the `NavKey` that will be returned if the deep link matches.
 * @param request The incoming deep link request to be matched.
 * @param deepLinkPattern The deep link pattern to match against the incoming request.
 */
internal class DeepLinkMatcher<out T : NavKey>(
    val request: DeepLinkRequest,
    val deepLinkPattern: DeepLinkPattern<T>,
) {

    /**
     * Attempts to match the incoming deep link request against the configured pattern.
     *
     * If successful, it parses all dynamic arguments from the URI path and query parameters.
     *
     * @return A [DeepLinkMatchResult] containing the NavKey's serializer and all parsed arguments,
     * or `null` if the deep link does not match the pattern.
     */
    fun match(): DeepLinkMatchResult<T>? {
        // Check if the number of path segments matches. If not, it cannot be a match.
        if (request.pathSegments.size != deepLinkPattern.pathSegments.size) {
            return null // Path length mismatch
        }

        if (request.uri == deepLinkPattern.uriPattern) {
            return DeepLinkMatchResult(serializer = deepLinkPattern.serializer, args = emptyMap())
        }

        // Check if the full URI structurally matches the pattern's URI
        val parsedArgs = request.pathSegments
            .asSequence()
            .zip(deepLinkPattern.pathSegments.asSequence())
            .fold(mutableMapOf<String, Serializable>()) { args, (segment, pattern) ->
                when {
                    pattern.isParamArg -> {
                        try {
                            args[pattern.stringValue] =
                                pattern.typeParser(segment) as Serializable
                        } catch (e: IllegalArgumentException) {
                            return null // Failed to parse argument from path
                        }
                    }

                    segment != pattern.stringValue -> {
                        return null
                    }
                }
                args
            }
            .apply {
                request.queries.forEach { (key, value) ->
                    try {
                        // A query parameter that the pattern does not declare is no match.
                        val parser = deepLinkPattern.queryValueParsers[key] ?: return null
                        put(key, (parser(value) as Serializable))
                    } catch (e: IllegalArgumentException) {
                        return null // Failed to parse argument from query
                    }
                }
            }

        return DeepLinkMatchResult(
            serializer = deepLinkPattern.serializer,
            args = parsedArgs,
        )
    }
}
