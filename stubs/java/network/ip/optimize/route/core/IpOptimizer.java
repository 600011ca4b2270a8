// Stand-in for the IP route optimizer library (network.ip.optimize, not served by any registry): it
// keeps the switch it is given and picks no routes; requests go to the hosts they name.
package network.ip.optimize.route.core;

public class IpOptimizer {

    private static final IpOptimizer INSTANCE = new IpOptimizer();

    private IpOptimizeSwitch optimizeSwitch;

    public static IpOptimizer getInstance() {
        return INSTANCE;
    }

    public void setSwitch(IpOptimizeSwitch optimizeSwitch) {
        this.optimizeSwitch = optimizeSwitch;
    }
}
