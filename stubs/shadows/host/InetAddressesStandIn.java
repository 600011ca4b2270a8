package host;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform's numeric-address check (android.net.InetAddresses), whose natives
 * Robolectric lacks (it takes any host name for an IP): an address is numeric when it is an IPv4
 * dotted quad or an IPv6 literal, as the platform answers. The object store client asks it of its
 * endpoint's host.
 */
@Implements(InetAddresses.class)
public class InetAddressesStandIn {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?");
    }
}
