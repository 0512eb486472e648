/*
 * Callback that receives each ModuleEvent handed to it through onEvent.
 */
package events;

import ed.ModuleEvent;

public interface EventListener {

    void onEvent(ModuleEvent event);

}
