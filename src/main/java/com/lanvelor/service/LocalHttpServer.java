package com.lanvelor.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A local HTTP server on 127.0.0.1 at one port, running while the home runs: start() starts it,
 * stop() stops it. It serves nothing: every request is answered with 404.
 */
public class LocalHttpServer {
    private final int port;
    private ServerSocket serverSocket;

    public LocalHttpServer(int port) {
        this.port = port;
    }

    /** Binds the port and answers requests on a thread of its own. */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        serverSocket = socket;
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    answer(client);
                } catch (IOException e) {
                    // closed by stop(), or the client went away
                }
            }
        }, "LocalHttpServer-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private static void answer(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
        String line;
        // reads the request head up to its blank line
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
        }
        OutputStream out = client.getOutputStream();
        out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** Stops answering and frees the port. */
    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }
}
