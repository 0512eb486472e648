/*
 * Plays the Flutter engine's part for FenveVexPlugin. The BinaryMessenger only records the handler
 * set for each channel name, and the Result queues every reply as its value, its error code or
 * "notImplemented". call feeds a MethodCall straight to the handler recorded for
 * co.fenvevex/fenvevex. The test attaches the plugin, runs authenticate while a gateway serves the
 * production host, then makes the version calls and detaches.
 */
package fenvevex.flutter

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.auth.AuthService
import stubs.gateway.FixedHostGateway

/** The engine's side played here: attach the plugin, send calls on its channel, read the replies. */
@RunWith(RobolectricTestRunner::class)
class FenveVexPluginTest {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    private val replies = LinkedBlockingQueue<Any>()
    private val result = object : MethodChannel.Result {
        // The non-null assertion is there because LinkedBlockingQueue rejects null elements.
        override fun success(result: Any?) { replies.add(result!!) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
        override fun notImplemented() { replies.add("notImplemented") }
    }

    private fun call(method: String, args: Map<String, Any>? = null) =
        handlers.getValue("co.fenvevex/fenvevex")!!.onMethodCall(MethodCall(method, args), result)

    @Test
    fun engineCallsReachThePlugin() {
        val plugin = FenveVexPlugin()
        val binding = FlutterPluginBinding(RuntimeEnvironment.getApplication(), BinaryMessenger { channel, handler -> handlers[channel] = handler })
        plugin.onAttachedToEngine(binding)
        FixedHostGateway(mapOf(AuthService.PRODUCTION_HOST to AuthService(setOf("client-1"), setOf("919800000001"), true)))
            .installJvmSettings().use {
                val args = mapOf("clientId" to "client-1", "txnId" to "txn-1", "msisdn" to 919800000001L)
                // With env PRODUCTION a registered client and msisdn reach the served host, and
                // the reply is 1.
                call("authenticate", args + ("env" to "PRODUCTION"))
                assertEquals(1, replies.poll(5, TimeUnit.SECONDS))
                // Leaving env out gives -4 here, where only the production host is served.
                call("authenticate", args)
                assertEquals(-4, replies.poll(5, TimeUnit.SECONDS))
                call("authenticate", args - "txnId")
                // A missing txnId comes back as an error, and the queue records its code.
                assertEquals("INVALID_ARGUMENTS", replies.poll(1500, TimeUnit.MILLISECONDS))
            }
        // Lowercase platformversion answers with the Android release, while version gets
        // notImplemented.
        call("platformversion")
        assertEquals("Android ${Build.VERSION.RELEASE}", replies.poll())
        call("version")
        assertEquals("notImplemented", replies.poll())
        // Detaching must clear the handler, which the messenger records as null for the channel.
        plugin.onDetachedFromEngine(binding)
        assertNull(handlers["co.fenvevex/fenvevex"])
    }
}
