package ar.ralvilia.finddifferences_vol_tres;

/**
 * One row of the level table: the two pictures, the mask of the differences, how many
 * differences there are, the lives and the score.
 */
public class Level {
	private int	id;
	/**
	 * Drawable resource ids as stored in the level table; an update with a higher versionCode
	 * seeds them again.
	 */
	private int	image1;
	private int	image2;
	private int	imageDifferences;
	private int	countDifferences;
	/**
	 * Misses that end the level; the first level gives 3.
	 */
	private int	lifes;
	private int	score;

	public Level(int id, int image1, int image2, int imageDifferences, int countDifferences, int lifes, int score) {
		this.id = id;
		this.image1 = image1;
		this.image2 = image2;
		this.imageDifferences = imageDifferences;
		this.countDifferences = countDifferences;
		this.lifes = lifes;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public int getImage1() {
		return image1;
	}

	public int getImage2() {
		return image2;
	}

	public int getImageDifferences() {
		return imageDifferences;
	}

	public int getCountDifferences() {
		return countDifferences;
	}

	public int getLifes() {
		return lifes;
	}

	public int getScore() {
		return score;
	}
}
