/*
 * The three event kinds a BaseEvent carries in its eventType field.
 */
package core

enum class EventType { PERMISSION, PUSH_CLICKED, TOKEN }
