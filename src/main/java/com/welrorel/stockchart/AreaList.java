package com.welrorel.stockchart;

import java.util.ArrayList;

/**
 * The areas of a chart, top to bottom.
 */
public class AreaList extends ArrayList<Area> {

	private static final long serialVersionUID = 1L;

	/**
	 * The first area with the name, or null.
	 */
	public Area findAreaByName(String name) {
		for (Area area : this) {
			if (area.getName().equals(name))
				return area;
		}
		return null;
	}

	/**
	 * Removes every area with the name.
	 */
	public void removeAreaByName(String name) {
		Area area;
		while ((area = findAreaByName(name)) != null)
			remove(area);
	}
}
