/*
 * Immutable value pairing a permission name with whether it was granted.
 */
package model

data class PermissionResult(val permission: String, val granted: Boolean)
