/*
 * Runs a phone-number authentication request over the cellular network and reports an
 * AuthenticationStatus to the caller. A caller builds an instance through Builder and calls
 * authenticate. That call resets the shared status flow and starts a collector and a timeout
 * coroutine. It then sends the request directly if the active network is cellular. Otherwise it
 * asks ConnectivityManager for a cellular network and sends the request from
 * FallbackNetworkCallback.onAvailable. Every outcome is written with compareAndSet from
 * UnknownState, so the first status of a call sticks and later writes are ignored until the next
 * authenticate.
 */
package com.renvelia.fenvevex

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import androidx.annotation.Keep
import com.renvelia.base.AppInfo
import com.renvelia.base.Environment
import com.renvelia.fenvevex.models.AuthCallback
import com.renvelia.fenvevex.models.AuthenticationStatus
import io.sentry.Sentry as ErrorTracker
import java.io.IOException
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Kept through code shrinking as a public entry point; the private constructor means instances
 * come only from Builder.build.
 */
@Keep
class BureauAuth private constructor(
    environment: Environment,
    private val clientId: String,
    private val timeoutInMs: Int,
) {

    /**
     * Shared by the collector, timeout and request coroutines of every authenticate call, all
     * running on the Default dispatcher.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Any environment other than ENV_PRODUCTION goes to the sandbox host.
     */
    private val baseUrl = if (environment == Environment.ENV_PRODUCTION)
        "https://api.authservice.example/v2/auth/initiate" else "https://api.sandbox.authservice.example/v2/auth/initiate"
    /**
     * Holds the outcome of the current call; writers only move it away from UnknownState, and
     * authenticate puts it back to UnknownState at the start of each call.
     */
    internal val authenticationStatusFlow = MutableStateFlow(AuthenticationStatus.UnknownState)
    /**
     * Set only on the cellular-request path, and read in the request's finally block to unregister
     * that request once it has been used.
     */
    private var networkCallback: NetworkCallback? = null

    init {
        // The tracker is set up only when it is not already enabled, so an existing initialisation
        // is not replaced by these options.
        if (!ErrorTracker.isEnabled()) {
            ErrorTracker.init { options ->
                options.dsn = ""
                options.tracesSampleRate = 1.0
                options.environment = "PRODUCTION"
                options.setTag("isDebug", "false")
                options.setTag("buildType", "release")
                options.setTag("libraryPackageName", "com.renvelia.fenvevex")
                options.setTag("libraryVersion", "3.0.0")
                options.release = "3.0.0"
                options.proguardUuid = "YOUR_PROGUARD_UUID"
                options.addBundleId("YOUR_BUNDLE_ID")
            }
        }
    }

    /**
     * Defaults are the production environment and a 15000 ms timeout; each setter returns the
     * builder itself so calls can be chained before build.
     */
    @Keep
    data class Builder(
        private var environment: Environment = Environment.ENV_PRODUCTION,
        private var clientId: String = "",
        private var timeOutInMs: Int = 15000,
    ) {
        fun environment(environment: Environment) = apply { this.environment = environment }
        fun clientId(clientId: String) = apply { this.clientId = clientId }

        /**
         * Default = 15 seconds
         * */
        fun timeOutInMs(timeOutInMs: Int) = apply { this.timeOutInMs = timeOutInMs }
        fun build() = BureauAuth(environment, clientId, timeOutInMs)
    }
    

    /**
     * Binding the process routes its new sockets, including the HTTP request, through the given
     * network; passing null removes the binding, and with no manager nothing happens.
     */
    private fun bind(network: Network?, manager: ConnectivityManager? = null) {
        manager?.bindProcessToNetwork(network)
    }

    private fun registerCallbackForOMinusDevices(
        correlationId: String,
        msisdn: Long
    ): NetworkCallback {
        return object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                triggerAuthenticationFlow(correlationId, msisdn, network)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                //It will update value only if attempt was not done previously
                authenticationStatusFlow.compareAndSet(
                    AuthenticationStatus.UnknownState,
                    AuthenticationStatus.NetworkUnavailable
                )
            }
        }
    }

    private fun registerNetworkCallbackForOPlusDevices(
        correlationId: String,
        msisdn: Long,
        manager: ConnectivityManager
    ): NetworkCallback {
        // The returned callback both sends the request on the granted network and reports why no
        // network was granted.
        return FallbackNetworkCallback(manager, this, correlationId, msisdn)
    }

    /**
     * Tags every later error event with the host app's package, version, name and build type, and
     * the device model, maker, name and OS level.
     */
    private fun setupGlobalTags(appInfo: AppInfo) {
        ErrorTracker.setTag(
            "client.appPackage",
            appInfo.packageName
        )

        ErrorTracker.setTag(
            "client.appVersion",
            appInfo.versionName
        )
        ErrorTracker.setTag(
            "client.appName",
            appInfo.appName
        )
        ErrorTracker.setTag(
            "appBuildType",
            if (appInfo.isDebug) {
                "debug"
            } else {
                "release"
            }
        )
        ErrorTracker.setTag(
            "appDeviceModel",
            Build.MODEL
        )
        ErrorTracker.setTag(
            "appDeviceManufacturer",
            Build.MANUFACTURER
        )
        ErrorTracker.setTag(
            "appDeviceName",
            Build.DEVICE
        )
        ErrorTracker.setTag(
            "appDeviceVersion",
            Build.VERSION.SDK_INT.toString()
        )
        ErrorTracker.setTag(
            "appDeviceOs",
            Build.VERSION.RELEASE
        )
    }

    /**
     * Builds the initiate URL and runs the request on the shared scope; with a network, the
     * process is bound to it first and unbound afterwards. http_status 200 maps to Completed, 400
     * to OnDifferentNetwork and 401 to ExceptionOnAuthenticate. A response without http_status
     * changes nothing, leaving the timeout to report UnknownState.
     */
    internal fun triggerAuthenticationFlow(
        correlationId: String,
        msisdn: Long,
        network: Network? = null,
        manager: ConnectivityManager? = null
    ) {
        coroutineScope.launch {
            try {
                if (network != null) bind(network, manager)
                val httpClient = JsonHttpClient()
                // For clientId c1, correlationId r1 and msisdn 123 this gives
                // baseUrl?clientId=c1&correlationId=r1&msisdn=123, with each value percent-encoded
                // by Uri.Builder.
                val url = Uri.parse(baseUrl).buildUpon().appendQueryParameter("clientId", clientId)
                    .appendQueryParameter(
                        "correlationId",
                        correlationId,
                    ).appendQueryParameter("msisdn", msisdn.toString()).build()
                val json = httpClient.fetchJson(URL(url.toString()))
                if (json.has("http_status")) {
                    when (json.getInt("http_status")) {
                        200 -> {
                            authenticationStatusFlow.compareAndSet(
                                AuthenticationStatus.UnknownState,
                                AuthenticationStatus.Completed
                            )
                        }

                        400 -> {
                            authenticationStatusFlow.compareAndSet(
                                AuthenticationStatus.UnknownState,
                                AuthenticationStatus.OnDifferentNetwork
                            )
                        }

                        401 -> {
                            authenticationStatusFlow.compareAndSet(
                                AuthenticationStatus.UnknownState,
                                AuthenticationStatus.ExceptionOnAuthenticate
                            )
                        }

                        else -> {
                            authenticationStatusFlow.compareAndSet(
                                AuthenticationStatus.UnknownState,
                                AuthenticationStatus.UnknownState
                            )
                        }
                    }
                }
            } catch (e: IOException) {
                // I/O, runtime and JSON failures all become ExceptionOnAuthenticate, unless this
                // call already has a status.
                authenticationStatusFlow.compareAndSet(
                    AuthenticationStatus.UnknownState,
                    AuthenticationStatus.ExceptionOnAuthenticate
                )
            } catch (e: RuntimeException) {
                authenticationStatusFlow.compareAndSet(
                    AuthenticationStatus.UnknownState,
                    AuthenticationStatus.ExceptionOnAuthenticate
                )
            } catch (e: JSONException) {
                authenticationStatusFlow.compareAndSet(
                    AuthenticationStatus.UnknownState,
                    AuthenticationStatus.ExceptionOnAuthenticate
                )
            } finally {
                // Only the cellular-request path passes a network, so only that path unbinds the
                // process and releases the request; the direct path has nothing to release.
                if (network != null) {
                    bind(null, manager)
                    // Releasing the request lets the system drop the cellular network again.
                    networkCallback?.let { manager?.unregisterNetworkCallback(it) }
                    // Cleared so that a later request finishing on this instance finds no callback
                    // left to unregister.
                    networkCallback = null
                }
            }
        }
    }


    /**
     * Returns true and sends the request on the default route only when the active network reports
     * cellular transport. Returns false when there is no active network, no capabilities, or a
     * non-cellular transport such as Wi-Fi, which sends the caller to the network request.
     */
    private fun triggerAuthenticationFlowDirect(context: Context, correlationId: String, msisdn: Long): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connMgr.activeNetwork
        val networkCapabilities = if (network != null) connMgr.getNetworkCapabilities(network) else null
        if (networkCapabilities != null && networkCapabilities.hasTransport(
                TRANSPORT_CELLULAR,
            )
        ) {
            triggerAuthenticationFlow(correlationId, msisdn)
            return true
        }
        return false
    }

    /**
     * Asks for a cellular network with internet access, excluding Wi-Fi and Bluetooth transports.
     * The callback is stored before the system can answer so the request's finally block can
     * release it. If nothing is granted within timeoutInMs, onUnavailable records the reason.
     */
    private fun triggerAuthenticationFlowViaConnectivityManager(context: Context, correlationId: String, msisdn: Long) {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connMgr.requestNetwork(
            NetworkRequest.Builder().addTransportType(TRANSPORT_CELLULAR)
                .addCapability(NET_CAPABILITY_INTERNET).removeTransportType(TRANSPORT_WIFI)
                .removeTransportType(TRANSPORT_BLUETOOTH).build(),
            registerNetworkCallbackForOPlusDevices(
                correlationId, msisdn, connMgr
            ).also { networkCallback = it },
            timeoutInMs
        )
    }

    /**
     * The order matters: the status is reset and the collector and timer are started before the
     * request is triggered, so a fast result is not missed.
     */
    fun authenticate(context: Context, correlationId: String, msisdn: Long, authCallback: AuthCallback) {
        try {
            setupGlobalTags(AppInfo(context))
            // Per call, so the callback fires at most once per authenticate, whether from the
            // collector or the timeout, and an earlier call's coroutines can't answer this one.
            val resultSent = AtomicBoolean(false)
            // A new call starts from UnknownState, not from the previous call's result.
            authenticationStatusFlow.value = AuthenticationStatus.UnknownState
            val collector = coroutineScope.launch {
                authenticationStatusFlow.collect { value ->
                    if (value != AuthenticationStatus.UnknownState && resultSent.compareAndSet(false, true)) {
                        authCallback.onResult(value)
                        cancel()
                    }
                }
            }
            coroutineScope.launch {
                // With the default 15000 ms this waits 15200 ms, which is 200 ms past the network
                // request timeout, so onUnavailable can still set a status before the timer
                // reports.
                delay(timeoutInMs + 200L)
                collector.cancel()
                // UnknownState, or a status that came just as the collector stopped.
                if (resultSent.compareAndSet(false, true)) {
                    authCallback.onResult(authenticationStatusFlow.value)
                }
            }
            if (!triggerAuthenticationFlowDirect(context, correlationId, msisdn)) {
                //Fallback: active network is not cellular, so request a cellular network
                triggerAuthenticationFlowViaConnectivityManager(context, correlationId, msisdn)
            }
        } catch (t: Throwable) {
            // Any throwable while setting up or triggering the request is reported as
            // ExceptionOnAuthenticate straight away.
            authCallback.onResult(AuthenticationStatus.ExceptionOnAuthenticate)
        }
    }
}
