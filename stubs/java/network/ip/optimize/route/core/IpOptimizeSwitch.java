// Stand-in for the IP route optimizer library's switch (network.ip.optimize, not served by any registry).
package network.ip.optimize.route.core;

public interface IpOptimizeSwitch {

    boolean isEnabled();
}
