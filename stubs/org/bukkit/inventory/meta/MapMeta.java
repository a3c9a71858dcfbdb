// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.inventory.meta;

import org.bukkit.map.MapView;

/** Copies share the view, as copies of one map share its map data. */
public class MapMeta extends ItemMeta {
	private MapView view;

	public MapView getMapView() {
		return view;
	}

	public void setMapView(MapView view) {
		this.view = view;
	}
}
