package events;

import ed.ModuleEvent;

/**
 * Single callback through which implementations receive each ModuleEvent passed to them.
 */
public abstract interface EventListener {

    void onEvent(ModuleEvent event);

}
