/*
 * Checks that AppContextHolder's shared instance hands back the very context set on it, that the
 * permission, push-click and token events print as Name(field=value) with their nested payloads,
 * and that Toggle.create() starts disabled.
 */
package app.events

import android.content.ContextWrapper
import appcontext.AppContextHolder
import core.EventType
import model.PermissionResult
import model.PushPayload
import org.junit.Assert.*
import org.junit.Test
import push.AuthToken

/** The context holder, the events' texts, the default toggle. */
class ModuleTypesTest {
    @Test
    fun moduleTypes() {
        val context = ContextWrapper(null)
        AppContextHolder.instance.setContext(context)
        assertSame(context, AppContextHolder.instance.context)
        // Resets the holder to null afterwards, because its instance is shared and outlives this
        // test.
        AppContextHolder.instance.setContext(null)

        assertEquals("PermissionEvent(result=PermissionResult(permission=CAMERA, granted=true))",
            PermissionEvent(EventType.PERMISSION, PermissionResult("CAMERA", true)).toString())
        assertEquals("PushClickedEvent(payload=PushPayload(data={id=7}))",
            PushClickedEvent(EventType.PUSH_CLICKED, PushPayload(mapOf("id" to "7"))).toString())
        assertEquals("TokenEvent(token=AuthToken(value=t1))", TokenEvent(EventType.TOKEN, AuthToken("t1")).toString())
        assertFalse(Toggle.create().enabled)
    }
}
