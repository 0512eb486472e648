/*
 * Carries a permission result as an event whose string form shows that result.
 */
package app.events

import core.BaseEvent
import core.EventType
import model.PermissionResult

class PermissionEvent(eventType: EventType, val result: PermissionResult) :
    BaseEvent(eventType) {
    override fun toString(): String {
        return "PermissionEvent(result=$result)"
    }
}
