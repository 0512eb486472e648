package com.renvelia.fenvevex

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** GETs a URL and parses its body as a JSON object: IOException on an HTTP error, JSONException on a bad body. */
internal class JsonHttpClient {
    fun fetchJson(url: URL): JSONObject {
        val connection = url.openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} from $url")
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
