package com.lorridor.ikantv.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's addresses on its networks (loopback left out).
 */
public class NetworkAddresses {
    public static final int IPV4 = 1;
    public static final int IPV6 = 2;

    /**
     * @param family        IPV4 or IPV6 only, any other value both
     * @param interfaceName only this network interface, or all when null
     */
    public static InetAddress[] getAddresses(int family, String interfaceName) {
        List<InetAddress> result = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down, or not the named one, are skipped.
                if (!networkInterface.isUp() || (interfaceName != null && !interfaceName.equals(networkInterface.getName()))) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPV4 keeps only Inet4Address and IPV6 only Inet6Address; any other family,
                    // such as 0, keeps both.
                    boolean wanted = family == IPV4 ? address instanceof Inet4Address
                            : family != IPV6 || address instanceof Inet6Address;
                    if (wanted && !address.isLoopbackAddress()) {
                        result.add(address);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is never null; when nothing matches it is an empty array.
        return result.toArray(new InetAddress[0]);
    }
}
