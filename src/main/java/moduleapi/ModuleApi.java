/*
 * Declares no members of its own and only names a ModuleBase subtype.
 */
package moduleapi;

import nd.ModuleBase;

public interface ModuleApi extends ModuleBase { }
