// Stand-in for the CC video SDK (com.bokecc): the local decryption server. start() listens on a
// free port of 127.0.0.1; connections are accepted and closed on a daemon thread (no decryption).
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DRMServer {

    private int requestRetryCount;
    private ServerSocket serverSocket;

    public void setRequestRetryCount(int count) {
        requestRetryCount = count;
    }

    /** Starts listening; a server that is already running keeps its port. */
    public synchronized void start() throws IOException {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        serverSocket = socket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        client.close();
                    } catch (IOException e) {
                        // closed by stop(), or a failed connection: the loop test decides
                    }
                }
            }
        }, "DRMServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The port start() bound, or 0 when not running. */
    public synchronized int getPort() {
        return serverSocket == null || serverSocket.isClosed() ? 0 : serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // already closed
            }
            serverSocket = null;
        }
    }
}
