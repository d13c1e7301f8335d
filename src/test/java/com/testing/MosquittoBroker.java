/*
 * Runs a mosquitto process on a loopback port that the OS reports as free. The constructor blocks
 * until that port accepts a TCP connection. It throws if the process exits or 10 seconds pass
 * first. close() ends the process.
 */
package com.testing;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Debian's mosquitto on a free loopback port, for as long as it is open.
 */
public class MosquittoBroker implements Closeable {

    public final int port;

    private final Process process;

    public MosquittoBroker() throws IOException, InterruptedException {
        // Binding to port 0 lets the OS choose an unused port; the socket is closed again so
        // mosquitto can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 50 ms; a successful connect returns from the constructor.
        for (long end = System.currentTimeMillis() + 10_000; ; Thread.sleep(50)) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException e) {
                // A dead process fails at once, without waiting out the 10 seconds.
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IOException("mosquitto did not start on port " + port, e);
                }
            }
        }
    }

    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
