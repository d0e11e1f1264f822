package ar.ralvilia.finddifferences_vol_tres;

public class Circle {
	public int	x;
	public int	y;
	public int	radius;
	/**
	 * Half-side of the square around the centre where a touch counts as this difference again; a
	 * little larger than radius.
	 */
	public int	radiusAux;

	public Circle(int x, int y, int radius, int radiusAux) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.radiusAux = radiusAux;
	}
}
