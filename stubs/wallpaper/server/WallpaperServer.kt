// Stands in for the wallpaper server (not to be had): serves the image files of one folder on
// 127.0.0.1. GET / lists the file names, one a line; GET /NAME sends that file.
package wallpaper.server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object WallpaperServer {
    /** System property holding the port; 0 or unset picks a free one, and the bound port is written back. */
    const val PORT = "wallpaper.port"

    fun start(folder: File): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", Integer.getInteger(PORT, 0)), 0)
        server.createContext("/") { exchange ->
            val name = exchange.requestURI.path.trimStart('/')
            val file = File(folder, name)
            val body = when {
                name.isEmpty() -> folder.list()!!.sorted().joinToString("\n").toByteArray()
                file.isFile -> file.readBytes()
                else -> null
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        System.setProperty(PORT, server.address.port.toString())
        return server
    }
}
