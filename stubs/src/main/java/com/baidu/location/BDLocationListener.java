// Stands in for the Baidu location SDK's BDLocationListener (com.baidu.location; no registry serves
// the SDK): hears the fixes a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
