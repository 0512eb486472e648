package com.renvelia.base

/** Which auth service the library talks to. */
enum class Environment { ENV_PRODUCTION, ENV_SANDBOX }
