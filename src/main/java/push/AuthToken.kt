/*
 * Immutable one-string wrapper; data class equality compares only the value.
 */
package push

data class AuthToken(val value: String)
