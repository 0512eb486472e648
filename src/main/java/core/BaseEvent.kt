package core

/** Base of the app's events; holds the event's type. */
open class BaseEvent(val eventType: EventType)
