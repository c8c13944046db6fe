// Stand-in for the Adobe AIR runtime's native function interface (the runtime is the host that
// loads this extension; no registry serves it).
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
