/*
 * Serves as the callback for the cellular network request. When a network is granted, it runs the
 * authentication request bound to that network. When none is granted within the timeout, it
 * records the reason in the auth object's status flow. Its writes take effect only while the
 * status is still UnknownState.
 */
package com.renvelia.fenvevex

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import com.renvelia.fenvevex.models.AuthenticationStatus

class FallbackNetworkCallback(
    private val manager: ConnectivityManager,
    private val auth: BureauAuth,
    private val correlationId: String,
    private val msisdn: Long
) : NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Passing the manager lets the request unbind the process and unregister this callback
        // once it finishes.
        auth.triggerAuthenticationFlow(correlationId, msisdn, network, manager)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        //Another network is connected, so the cellular request could not be served
        if (manager.activeNetworkInfo?.isConnected == true) {
            auth.authenticationStatusFlow.compareAndSet(
                AuthenticationStatus.UnknownState,
                AuthenticationStatus.OnDifferentNetwork
            )
        } else {
            auth.authenticationStatusFlow.compareAndSet(
                AuthenticationStatus.UnknownState,
                AuthenticationStatus.NetworkUnavailable
            )
        }
    }
}
