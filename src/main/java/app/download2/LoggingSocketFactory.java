/*
 * Socket factory that gives every socket it creates the same send and receive buffer size, then
 * logs the receive size the system actually granted. Each overload builds a plain java.net.Socket
 * and passes it through applyBufferSizes.
 */
package app.download2;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class LoggingSocketFactory extends SocketFactory {
    public final int bufferSize;

    public LoggingSocketFactory(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public Socket createSocket() {
        // An unconnected socket gets its buffers before connect, while a larger receive buffer can
        // still affect the TCP window offered at connection setup.
        return applyBufferSizes(new Socket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return applyBufferSizes(new Socket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyBufferSizes(new Socket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port,
                               InetAddress clientHost, int clientPort) throws IOException, UnknownHostException {
        return applyBufferSizes(new Socket(host, port, clientHost, clientPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress clientAddress, int clientPort) throws IOException {
        return applyBufferSizes(new Socket(address, port, clientAddress, clientPort));
    }

    public final Socket applyBufferSizes(Socket socket) {
        // A failure to set either size is printed and ignored, and the socket is returned anyway.
        try {
            socket.setReceiveBufferSize(bufferSize);
            socket.setSendBufferSize(bufferSize);

            // The system may round or cap the requested size, so the logged value can differ from
            // bufferSize.
            Log.d("download", "defaultBufferSize:" + socket.getReceiveBufferSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socket;
    }
}
