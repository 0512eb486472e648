/*
 * Wraps a clicked push's payload as an event whose string form shows the payload.
 */
package app.events

import core.BaseEvent
import core.EventType
import model.PushPayload

class PushClickedEvent(eventType: EventType, val payload: PushPayload) :
    BaseEvent(eventType) {
    override fun toString(): String {
        return "PushClickedEvent(payload=$payload)"
    }
}
