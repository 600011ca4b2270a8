/*
 * Socket factory that connects a socket using the given host and port arguments, then sets its
 * receive buffer to receiveBufferSize. The send buffer stays at the system default.
 */
package app.download2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设置接受缓存区大小
 */
public final class ReceiveBufferSocketFactory extends SocketFactory {
    /**
     * Public and mutable; it is read each time a socket is created, so a change affects later
     * sockets only.
     */
    public int receiveBufferSize;

    public ReceiveBufferSocketFactory(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    /**
     * The no-argument createSocket is not overridden and keeps SocketFactory's default behaviour.
     */
    @NotNull
    @Override
    public Socket createSocket(@Nullable String host, int port) throws IOException, UnknownHostException {
        return applyReceiveBuffer(new Socket(host, port));
    }

    @NotNull
    @Override
    public Socket createSocket(@Nullable String host, int port, @Nullable InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return applyReceiveBuffer(new Socket(host, port, localHost, localPort));
    }

    @NotNull
    @Override
    public Socket createSocket(@Nullable InetAddress host, int port, @Nullable InetAddress localAddress, int localPort) throws IOException {
        return applyReceiveBuffer(new Socket(host, port, localAddress, localPort));
    }

    @NotNull
    @Override
    public Socket createSocket(@Nullable InetAddress host, int port) throws IOException {
        return applyReceiveBuffer(new Socket(host, port));
    }

    /**
     * Every overload connects inside the Socket constructor, so the size is applied after the
     * connection exists; a rejected size is printed and the socket is still returned.
     */
    public final Socket applyReceiveBuffer(Socket socket) {
        try {
            socket.setReceiveBufferSize(receiveBufferSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socket;
    }
}
