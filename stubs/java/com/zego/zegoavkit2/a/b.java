// Stand-in for the Zego live SDK's network state listener (com.zego.zegoavkit2.a.b, obfuscated, not
// served by any registry).
package com.zego.zegoavkit2.a;

public interface b {
    void a();
}
