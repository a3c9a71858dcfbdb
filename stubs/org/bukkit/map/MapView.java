// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.map;

public class MapView {
	private final int id;
	private boolean locked;

	public MapView(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
