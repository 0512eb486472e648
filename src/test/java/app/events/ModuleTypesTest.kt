package app.events

import android.content.Context
import android.content.ContextWrapper
import appcontext.AppContextHolder
import core.EventType
import ed.ModuleEvent
import events.EventListener
import kf.MigrationInfo
import lifecycle.ModuleLifecycle
import model.PermissionResult
import model.PushPayload
import moduleapi.ModuleApi
import ne.ModuleConfig
import ne.ModuleSession
import org.junit.Assert.*
import org.junit.Test
import push.AuthToken

/** J18: the context holder, the events' texts, the default toggle, and implementers of the module interfaces. */
class ModuleTypesTest {
    @Test
    fun moduleTypes() {
        val context = ContextWrapper(null)
        AppContextHolder.instance.setContext(context)
        assertSame(context, AppContextHolder.instance.context)
        AppContextHolder.instance.setContext(null)

        assertEquals("PermissionEvent(result=PermissionResult(permission=CAMERA, granted=true))",
            PermissionEvent(EventType.PERMISSION, PermissionResult("CAMERA", true)).toString())
        assertEquals("PushClickedEvent(payload=PushPayload(data={id=7}))",
            PushClickedEvent(EventType.PUSH_CLICKED, PushPayload(mapOf("id" to "7"))).toString())
        assertEquals("TokenEvent(token=AuthToken(value=t1))", TokenEvent(EventType.TOKEN, AuthToken("t1")).toString())
        assertFalse(Toggle.create().enabled)

        val seen = mutableListOf<ModuleEvent>()
        val listener = EventListener { seen += it }
        listener.onEvent(object : ModuleEvent {})
        assertEquals(1, seen.size)
        val modules = listOf(object : ModuleApi {}, object : ModuleLifecycle {
            override fun handle(context: Context, config: ModuleConfig, fromSession: ModuleSession) {}
            override fun onAppOpen(context: Context, session: ModuleSession) {}
            override fun onLogout(context: Context, session: ModuleSession) {}
            override fun initialiseModule(context: Context) {}
            override fun clearData(context: Context, session: ModuleSession) {}
            override fun onDatabaseMigration(context: Context, session: ModuleSession, fromSession: ModuleSession,
                migrationInfo: MigrationInfo, fromMigrationInfo: MigrationInfo) {}
        })
        assertEquals(2, modules.size)
    }
}
