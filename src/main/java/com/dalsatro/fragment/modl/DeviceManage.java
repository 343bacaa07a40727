/*
 * Holds one my_device row as a read-only value set once in the constructor. The id is stored but
 * has no getter, so callers read only the user name, device name and state.
 */
package com.dalsatro.fragment.modl;

/**
 * A user's band, as kept in my_device: devicestate is "yes" while it is the user's band.
 */
public class DeviceManage {
	private int id;
	private String username;
	private String devicename;
	private String devicestate;

	public DeviceManage(int id, String username, String devicename, String devicestate) {
		this.id = id;
		this.username = username;
		this.devicename = devicename;
		this.devicestate = devicestate;
	}

	public String getUsername() {
		return username;
	}

	public String getDevicename() {
		return devicename;
	}

	public String getDevicestate() {
		return devicestate;
	}
}
