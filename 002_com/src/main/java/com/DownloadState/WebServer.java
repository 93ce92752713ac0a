package com.DownloadState;

import com.config.AppConfig;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The plug-in's web server on the local network, started as it is built; its requests go to the
 * handler. One runs at a time.
 */
public class WebServer extends NanoHTTPD {
    private static WebServer running;
    private final RequestHandler handler;

    public WebServer(int port, RequestHandler handler) {
        super(port);
        this.handler = handler;
        try {
            // Serves on daemon threads with NanoHTTPD's read timeout.
            start(SOCKET_READ_TIMEOUT, true);
            // The earlier server is stopped only after this one has started. If start throws, that
            // server keeps running and myPort is unchanged.
            stopRunning();
            running = this;
            AppConfig.myPort = port;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        return handler.handle(session);
    }
}
