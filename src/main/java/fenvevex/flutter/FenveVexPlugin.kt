/*
 * Bridges a Flutter method channel to the native authentication SDK on Android. Attaching to the
 * engine must come first, because it opens the channel, registers this handler and stores the
 * context that authenticate needs. Each call is dispatched by method name. For authenticate, the
 * plugin builds a client from the arguments and hands the Dart result to a callback, which answers
 * with an integer status.
 */
package fenvevex.flutter

import android.content.Context
import android.os.Build
import com.renvelia.base.Environment
import com.renvelia.fenvevex.BureauAuth
import com.renvelia.fenvevex.models.AuthCallback
import com.renvelia.fenvevex.models.AuthenticationStatus
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** FenveVexPlugin */
class FenveVexPlugin : FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var methodChannel : MethodChannel
  /**
   * Set only in onAttachedToEngine, so reading it before attach throws.
   */
  private lateinit var applicationContext: Context

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // This name must match the Dart side's channel, or calls never arrive here.
    methodChannel =  MethodChannel(flutterPluginBinding.binaryMessenger, "co.fenvevex/fenvevex")
    methodChannel.setMethodCallHandler(this);
    applicationContext = flutterPluginBinding.applicationContext;
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    methodChannel.setMethodCallHandler(null);
  }


  override fun onMethodCall(call: MethodCall, result: Result) {
    if(call.method == "authenticate") {
      val clientId: String? = call.argument("clientId");
      val txnId: String? = call.argument("txnId");
      // Any Number is accepted and widened to Long, whether Dart's integer comes boxed as Integer
      // or Long.
      val msisdn: Long? = call.argument<Number>("msisdn")?.toLong();
      val env: String? = call.argument("env");
      // When timeout is absent or null, it defaults to 15000 ms.
      val timeout: Int = call.argument("timeout")?:15000;
      if(clientId != null && msisdn!=null && txnId!=null) {
        // The match ignores case, so "production" counts too. Any other value, or a null env,
        // selects sandbox.
        val environment = if(env.equals("Production", true)) Environment.ENV_PRODUCTION else Environment.ENV_SANDBOX;
        val bureauAuth = BureauAuth.Builder()
                .environment(environment)
                .timeOutInMs(timeout)
                .clientId(clientId)
                .build();
        // No reply is sent here, and the Dart future waits until AuthResultCallback answers.
        bureauAuth.authenticate(applicationContext, txnId, msisdn, AuthResultCallback(result));
      } else {
        // Without these the call can't start, so Dart's future ends with an error.
        result.error("INVALID_ARGUMENTS", "clientId, txnId and msisdn are required", null);
      }
    } else if(call.method == "platformversion") {
        result.success("Android ${Build.VERSION.RELEASE}")
    } else {
    // Dart sees unknown method names as a missing-plugin error.
    result.notImplemented()
    }
  }

  /**
   * Maps the SDK's status to a code for Dart: 1 for Completed, -2, -3 or -4 for the named
   * failures, and 0 for anything else.
   */
  class AuthResultCallback(private val result:Result):AuthCallback {
    override fun onResult(authenticationStatus: AuthenticationStatus) {
      var status = 0;
      when(authenticationStatus) {
        AuthenticationStatus.Completed -> status = 1
        AuthenticationStatus.ExceptionOnAuthenticate -> status = -4
        AuthenticationStatus.NetworkUnavailable -> status = -2
        AuthenticationStatus.OnDifferentNetwork -> status = -3
        else -> status = 0
      }
      // Every code, failures included, goes out as success, so Dart must check the value.
      result.success(status);
    }
  }
}
