// Stand-in for the NBS (networkbench) APM agent: the marker its instrumented classes carry.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
