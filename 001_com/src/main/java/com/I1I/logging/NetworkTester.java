package com.I1I.logging;

import com.lorridor.ikantv.base.ApplicationLike;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Network checks for the diagnosis shown when the channel list can't be loaded.
 */
public class NetworkTester {

    /** Whether the device has a network connection. */
    public static boolean isOnline() {
        return ApplicationLike.NET_CONNECTED;
    }

    /** What "ping -c 3 <host>" prints, or why it could not run; a scheme or port given with the host is left out. */
    public static String pingHostOutput(String host) {
        host = host.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[:/].*$", "");
        try {
            // -w 5 ends ping after five seconds even with no reply; stderr joins stdout so one
            // stream holds everything.
            Process process = new ProcessBuilder("ping", "-c", "3", "-w", "5", host).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[1024];
                int n;
                // Drained before waitFor so ping never blocks on a full pipe; the exit code is not
                // checked.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            process.waitFor();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "ping " + host + ": " + e.getMessage();
        }
    }
}
