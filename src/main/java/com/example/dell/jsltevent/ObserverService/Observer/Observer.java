/*
 * Callback that receives one update as a map; ObserverService sends it uname and msg keys.
 */
package com.example.dell.jsltevent.ObserverService.Observer;

import java.util.Map;

public interface Observer {
	void Updata(Map map);
}
