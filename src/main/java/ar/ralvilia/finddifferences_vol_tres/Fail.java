package ar.ralvilia.finddifferences_vol_tres;

/**
 * A miss on the game picture: where it was touched and when, so the mark can be taken away a
 * second later.
 */
public class Fail {
	public int	x;
	public int	y;
	/**
	 * The moment of the touch; the mark is removed a second after it.
	 */
	public long	time;

	public Fail(int x, int y, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}
}
