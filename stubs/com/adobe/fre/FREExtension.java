// Stand-in for the Adobe AIR runtime's extension entry point (the runtime is the host that loads
// this extension; no registry serves it).
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
