/*
 * Runs BureauAuth flows end to end against an AuthService that a FixedHostGateway serves at one
 * fixed host, and checks the AuthenticationStatus each flow reports. serve installs the gateway
 * and wraps the target dispatcher so every request first records the network the process is bound
 * to at that moment, and restore closes the gateway after each test. start builds a client,
 * launches authenticate and returns a queue that its callback fills, and next reads that queue
 * with a five-second limit. When the active network is not cellular, startAndAnswer finds the
 * NetworkCallback the flow registered and plays the system's reply to it.
 */
package com.renvelia.fenvevex

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkInfo
import com.renvelia.base.Environment
import com.renvelia.fenvevex.models.AuthCallback
import com.renvelia.fenvevex.models.AuthenticationStatus
import com.renvelia.fenvevex.models.AuthenticationStatus.*
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.auth.AuthService
import stubs.gateway.FixedHostGateway

/** BureauAuth against the sign-in service stand-in, reached at its fixed host through the gateway. */
@RunWith(RobolectricTestRunner::class)
class BureauAuthTest {
    private val context = RuntimeEnvironment.getApplication()
    private val cm = context.getSystemService(ConnectivityManager::class.java)!!
    /**
     * Accepts client-1 and msisdn 919800000001; another msisdn yields OnDifferentNetwork. The last
     * test builds one with false, and its production flow ends in UnknownState after the timeout.
     */
    private val service = AuthService(setOf("client-1"), setOf("919800000001"), true)
    /**
     * Holds one entry per request the service receives: the process-bound network at that moment,
     * or null when none is bound.
     */
    private val boundAtRequest = mutableListOf<Network?>()
    private var gateway: FixedHostGateway? = null

    /**
     * Only the given host is served. A flow aimed at the other environment's host finds nothing,
     * and the last test relies on that to get ExceptionOnAuthenticate.
     */
    private fun serve(host: String = AuthService.SANDBOX_HOST, target: Dispatcher = service) {
        gateway = FixedHostGateway(mapOf(host to object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                boundAtRequest += cm.boundNetworkForProcess
                return target.dispatch(request)
            }
        })).installJvmSettings()
    }

    @After
    fun restore() {
        // The safe call covers a test that fails before serve assigns the gateway.
        gateway?.close()
    }

    /**
     * The defaults make a sandbox request from the accepted client for the accepted msisdn with a
     * 15 s timeout. Passing auth reuses one client and makes clientId, env and timeoutMs unused;
     * only msisdn still applies.
     */
    private fun start(clientId: String = "client-1", msisdn: Long = 919800000001L, env: Environment = Environment.ENV_SANDBOX, timeoutMs: Int = 15000,
                      auth: BureauAuth = BureauAuth.Builder().environment(env).clientId(clientId).timeOutInMs(timeoutMs).build()) =
        LinkedBlockingQueue<AuthenticationStatus>().also { results ->
            auth.authenticate(context, "txn-1", msisdn, object : AuthCallback {
                    override fun onResult(authenticationStatus: AuthenticationStatus) {
                        results.add(authenticationStatus)
                    }
                })
        }

    /** Starts a flow on a non-cellular device and plays the system's answer to its cellular request. */
    private fun startAndAnswer(answer: (NetworkCallback) -> Unit): LinkedBlockingQueue<AuthenticationStatus> {
        // Taking a snapshot before starting makes the set difference afterwards exactly the
        // callback this flow registered. single() fails the test if it registered none or more
        // than one.
        val before = shadowOf(cm).networkCallbacks.toSet()
        val results = start()
        answer((shadowOf(cm).networkCallbacks - before).single())
        return results
    }

    /**
     * Returns null after five seconds without a result, so an assertEquals on it fails instead of
     * hanging.
     */
    private fun LinkedBlockingQueue<AuthenticationStatus>.next() = poll(5, TimeUnit.SECONDS)

    @Test
    fun cellularDeviceAuthenticatesDirectly() {
        serve()
        // On the default cellular active network the flow registers no callback and binds nothing,
        // so its one request arrives with a null bound network.
        assertEquals(Completed, start().next())
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
        assertEquals(listOf<Network?>(null), boundAtRequest)
    }

    @Test
    fun serviceStatusesMapToResults() {
        serve()
        val auth = BureauAuth.Builder().environment(Environment.ENV_SANDBOX).clientId("client-1").build()
        // One client serves two flows in a row. An unknown msisdn maps to OnDifferentNetwork, and
        // an unknown client maps to ExceptionOnAuthenticate.
        assertEquals(Completed, start(auth = auth).next())
        assertEquals(OnDifferentNetwork, start(msisdn = 919800000002L, auth = auth).next())
        assertEquals(ExceptionOnAuthenticate, start(clientId = "client-x").next())
    }

    @Test
    fun otherNetworkRequestsCellular() {
        serve()
        // A connected Wi-Fi active network makes the flow ask the system for cellular instead of
        // calling the service directly.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val cellular = cm.allNetworks.first { cm.getNetworkCapabilities(it)!!.hasTransport(TRANSPORT_CELLULAR) }
        var callback: NetworkCallback? = null
        // No request may reach the service before the system grants cellular. After the grant, the
        // request goes out bound to that network.
        val granted = startAndAnswer { callback = it; assertTrue(boundAtRequest.isEmpty()); it.onAvailable(cellular) }
        assertEquals(Completed, granted.next())
        assertEquals(listOf<Network?>(cellular), boundAtRequest)
        // Waits up to 5 s (50 × 100 ms) for the finished flow to unregister its callback. A late
        // onUnavailable on that callback must then add no second result within 500 ms.
        for (i in 1..50) if (callback in shadowOf(cm).networkCallbacks) Thread.sleep(100)
        assertFalse(callback in shadowOf(cm).networkCallbacks)
        callback!!.onUnavailable()
        assertNull(granted.poll(500, TimeUnit.MILLISECONDS))
        // A refused cellular request while on Wi-Fi gives OnDifferentNetwork, and with no active
        // network it gives NetworkUnavailable. Neither sends a request, so the list still holds
        // only the granted one.
        assertEquals(OnDifferentNetwork, startAndAnswer { it.onUnavailable() }.next())
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals(NetworkUnavailable, startAndAnswer { it.onUnavailable() }.next())
        assertEquals(1, boundAtRequest.size)
    }

    @Test
    fun unreachableServiceFailsAndSilentServiceTimesOut() {
        // Only the production host is served, so the default sandbox flow finds no service and
        // fails.
        serve(AuthService.PRODUCTION_HOST, AuthService(setOf("client-1"), setOf("919800000001"), false))
        assertEquals(ExceptionOnAuthenticate, start().next())
        val started = System.nanoTime()
        // Uses a 1000 ms timeout. UnknownState must not arrive sooner, and no second result may
        // follow within another 500 ms.
        val silent = start(env = Environment.ENV_PRODUCTION, timeoutMs = 1000)
        assertEquals(UnknownState, silent.next())
        assertTrue(System.nanoTime() - started >= 1_000_000_000L)
        assertNull(silent.poll(500, TimeUnit.MILLISECONDS))
    }
}
