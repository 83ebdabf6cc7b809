package com.welrorel.stockchart;

/**
 * The default factory: an area with four axes (right and bottom shown) and a plain plot.
 */
public class ExtendedDefaultFactory extends AbstractFactory {

	@Override
	public Area createArea() {
		Area area = new Area();
		area.setPlot(createPlot(area));
		return area;
	}

	@Override
	protected Plot createPlot(Area parentArea) {
		return new Plot();
	}
}
