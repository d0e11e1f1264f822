package ar.ralvilia.finddifferences_vol_tres;

public class Circle {
	public int	x;
	public int	y;
	public int	radius;
	/**
	 * Kept apart from radius so a second size can vary without changing the base one.
	 */
	public int	radiusAux;

	public Circle(int x, int y, int radius, int radiusAux) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.radiusAux = radiusAux;
	}
}
