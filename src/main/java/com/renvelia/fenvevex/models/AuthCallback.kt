/*
 * Callback type whose onResult hands the implementer one AuthenticationStatus value.
 */
package com.renvelia.fenvevex.models

interface AuthCallback {
    fun onResult(authenticationStatus: AuthenticationStatus)
}
