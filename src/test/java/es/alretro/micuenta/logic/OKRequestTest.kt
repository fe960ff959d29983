/*
 * Checks OKRequest's shared OkHttp client and its GET builder against a one-shot local server.
 * getInstance must hand back the same client each time, with 10 s connect and write timeouts and a
 * 15 s read timeout. A background thread accepts one connection, reads the request line and
 * headers, and answers with a fixed two-byte body. The test then checks the method, the path and
 * the app's User-Agent and X-Requested-With headers.
 */
package es.alretro.micuenta.logic

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class OKRequestTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun oneSharedClientSendsGetWithTheAppHeaders() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val requests = OKRequest.getInstance(context)
        val client = requests.okHttpClient
        assertSame(client, OKRequest.getInstance(context).okHttpClient)
        assertEquals(listOf(10_000, 10_000, 15_000),
            listOf(client.connectTimeoutMillis, client.writeTimeoutMillis, client.readTimeoutMillis))

        val executor = Executors.newSingleThreadExecutor()
        // Port 0 lets the system choose a free port; a backlog of 1 is enough for the single
        // connection, and binding to loopback keeps the server local.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            val received = executor.submit<List<String>> {
                server.accept().use { socket ->
                    val reader = socket.getInputStream().bufferedReader()
                    // An HTTP header block ends at the first empty line, so reading stops there
                    // instead of blocking on a body that a GET does not send.
                    val lines = generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
                    lines
                }
            }
            val response = client.newCall(requests.okGETRequest("http://127.0.0.1:${server.localPort}/info")).execute()
            assertEquals("ok", response.body!!.string())
            // The timeout keeps the test from hanging if the request never reaches the server.
            val lines = received.get(5, TimeUnit.SECONDS)
            assertEquals("GET /info HTTP/1.1", lines.first())
            assertTrue(lines.contains("User-Agent: Android/MiCuentaDigi/1.1.2"))
            assertTrue(lines.contains("X-Requested-With: es.alretro.micuenta"))
        }
        executor.shutdown()
    }
}
