/*
 * Immutable wrapper around a push message's string key-to-value data map.
 */
package model

data class PushPayload(val data: Map<String, String>)
