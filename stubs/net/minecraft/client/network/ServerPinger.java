/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a server list ping that speaks no
 * game protocol; it only tries a TCP connect to the server's address.
 */
package net.minecraft.client.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.multiplayer.ServerData;

public class ServerPinger {
    private static final int CONNECT_TIMEOUT_MS = 500;

    /** Synchronized, since a ping may be started off the thread that ticks the pinger. */
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Resolves the server's host (port after the last colon, else 25565) and keeps the request. */
    public void func_147224_a(ServerData server, Runnable callback) throws UnknownHostException {
        String host = server.address;
        int port = 25565;
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), port);
        this.requests.add(new Request(server, address, callback));
    }

    /** Tries each kept request once: a connect answers it, a failure drops it without a callback. */
    public void func_147223_a() {
        List<Request> pending;
        synchronized (this.requests) {
            pending = new ArrayList<>(this.requests);
            this.requests.clear();
        }
        for (Request request : pending) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(request.address, CONNECT_TIMEOUT_MS);
            } catch (IOException ex) {
                continue;
            }
            request.server.field_78844_e = System.currentTimeMillis() - start;
            request.server.field_78841_f = true;
            request.callback.run();
        }
    }

    /** Drops every kept request. */
    public void func_147226_b() {
        this.requests.clear();
    }

    private static final class Request {
        private final ServerData server;
        private final InetSocketAddress address;
        private final Runnable callback;

        private Request(ServerData server, InetSocketAddress address, Runnable callback) {
            this.server = server;
            this.address = address;
            this.callback = callback;
        }
    }
}
