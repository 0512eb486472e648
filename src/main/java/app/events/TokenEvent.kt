/*
 * Carries an auth token as an event whose string form includes that token.
 */
package app.events

import core.BaseEvent
import core.EventType
import push.AuthToken

class TokenEvent(eventType: EventType, val token: AuthToken) :
    BaseEvent(eventType) {
    override fun toString(): String {
        return "TokenEvent(token=$token)"
    }
}
