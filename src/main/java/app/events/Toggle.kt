/*
 * Holds one on/off flag, and the factory's create always returns it switched off.
 */
package app.events

class Toggle(val enabled: Boolean) {
    companion object Factory {
        fun create(): Toggle {
            return Toggle(false)
        }
    }
}
