// Stands in for the app's servers on 127.0.0.1: the recognition service (can't be had) and the
// feedback service (a small working replacement). The port is the "yizhuan.server.port" setting
// that the app's HostApi reads; start() binds it (0: any free port) and sets it to the bound port.
// It also issues the recognition service's access token as the "yizhuan.access.token" setting.
package com.sc.scan.yizhuan.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

object StandInServers {

    /** Every feedback the feedback server took in, as its JSON body. */
    val feedbacks = mutableListOf<Map<*, *>>()

    private val token = java.util.UUID.randomUUID().toString()

    fun start(port: Int = System.getProperty("yizhuan.server.port", "0").toInt()): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/recognition/") { recognise(it) }
        server.createContext("/feedback") { feedback(it) }
        server.start()
        System.setProperty("yizhuan.server.port", server.address.port.toString())
        System.setProperty("yizhuan.access.token", token)
        return server
    }

    /**
     * Answers /recognition/NAME?access_token=T with form field "image" (base64): the restored image
     * for stretchRestore, else a result naming what was recognised from how many bytes. A token
     * other than the issued one, or no image: 400.
     */
    private fun recognise(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val given = form(exchange.requestURI.rawQuery)["access_token"]
        val image = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))["image"]
        if (given != token || image.isNullOrEmpty()) {
            return answer(exchange, 400, mapOf("error_msg" to "access_token and image are required"))
        }
        val bytes = Base64.getDecoder().decode(image).size
        val body = if (name == "stretchRestore") mapOf("log_id" to bytes, "image" to image)
        else mapOf("log_id" to bytes, "result" to "$name: $bytes bytes")
        answer(exchange, 200, body)
    }

    /** Stores the feedback; code 200, or 400 with a message when content or phone is missing. */
    private fun feedback(exchange: HttpExchange) {
        val request = Gson().fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), Map::class.java) ?: emptyMap<Any, Any>()
        if ((request["content"] as? String).isNullOrBlank() || (request["phone"] as? String).isNullOrBlank()) {
            return answer(exchange, 200, mapOf("code" to 400, "message" to "content and phone are required", "data" to ""))
        }
        synchronized(feedbacks) { feedbacks.add(request) }
        answer(exchange, 200, mapOf("code" to 200, "message" to "ok", "data" to "feedback ${feedbacks.size}"))
    }

    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun answer(exchange: HttpExchange, status: Int, body: Map<String, Any>) {
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
