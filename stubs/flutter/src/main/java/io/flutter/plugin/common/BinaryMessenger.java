/*
 * Stand-in for Flutter's BinaryMessenger (the embedding is not on any registry here): the engine
 * side keeps one handler per channel name and delivers calls to it. No byte codec: calls are
 * handed over as MethodCall objects.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or, with null, removes) the handler of a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
