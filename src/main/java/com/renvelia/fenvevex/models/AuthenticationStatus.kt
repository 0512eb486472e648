/*
 * Five authentication outcomes, each delivered singly through AuthCallback.onResult to its
 * implementer.
 */
package com.renvelia.fenvevex.models

enum class AuthenticationStatus { UnknownState, NetworkUnavailable, Completed, OnDifferentNetwork, ExceptionOnAuthenticate }
