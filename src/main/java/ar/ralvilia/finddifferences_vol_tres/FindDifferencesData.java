package ar.ralvilia.finddifferences_vol_tres;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper that owns the level table; the table is created and seeded once, the first time a
 * database is opened.
 */
public class FindDifferencesData extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "finddifferences.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_LEVEL = "level";
	/**
	 * Column order here fixes the cursor column indexes that getLevels returns: _id is 0, score is
	 * 6.
	 */
	private static String[] SELECT_LEVELS = {"_id", "image1", "image2", "image_differences", "count_differences", "lifes", "score"};

	public FindDifferencesData(Context context) {
		super(context, DATABASE_NAME, null, version(context));
	}

	/**
	 * The database version follows the app's versionCode, so each update seeds the table again
	 * with the resource ids of its own build. DATABASE_VERSION stands in if the package is unknown.
	 */
	private static int version(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return DATABASE_VERSION;
		}
	}

	/**
	 * Runs only when the database file does not exist yet; installed copies take an edited
	 * insertData through onUpgrade, when the versionCode is raised.
	 */
	public void onCreate(SQLiteDatabase db) {
		//crear la tabla de niveles
		db.execSQL("CREATE TABLE level (" +
	  			  "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	  			  "image1 INTEGER NOT NULL, " +
	  			  "image2 INTEGER, " +
	  			  "image_differences INTEGER, " +
	  			  "count_differences INTEGER, " +
	  			  "lifes INTEGER, " +
	  			  "score INTEGER);");
	
		//insersion de datos en la tabla
		insertData(db);
	}

	/**
	 * Any version change drops the level table and reseeds it, so _id values restart from 1 and
	 * any per-level data kept in this table is lost.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS level");
		onCreate(db);
	}
	
	/**
	 * Insertion order sets each level's _id: the first call gets 1 and the nineteenth gets 19,
	 * because AUTOINCREMENT starts from an empty table.
	 */
	private void insertData(SQLiteDatabase db) {
		addLevel(db, R.drawable.image1a, R.drawable.image1b, R.drawable.image1_differences, 5, 3, 0);
		addLevel(db, R.drawable.image2a, R.drawable.image2b, R.drawable.image2_differences, 5, 3, 0);
		addLevel(db, R.drawable.image3a, R.drawable.image3b, R.drawable.image3_differences, 5, 3, 0);
		addLevel(db, R.drawable.image4a, R.drawable.image4b, R.drawable.image4_differences, 5, 3, 0);
		addLevel(db, R.drawable.image5a, R.drawable.image5b, R.drawable.image5_differences, 5, 3, 0);
		addLevel(db, R.drawable.image6a, R.drawable.image6b, R.drawable.image6_differences, 5, 3, 0);
		addLevel(db, R.drawable.image7a, R.drawable.image7b, R.drawable.image7_differences, 5, 3, 0);
		addLevel(db, R.drawable.image8a, R.drawable.image8b, R.drawable.image8_differences, 5, 3, 0);
		addLevel(db, R.drawable.image9a, R.drawable.image9b, R.drawable.image9_differences, 5, 3, 0);
		addLevel(db, R.drawable.image10a, R.drawable.image10b, R.drawable.image10_differences, 5, 3, 0);
		addLevel(db, R.drawable.image11a, R.drawable.image11b, R.drawable.image11_differences, 5, 3, 0);
		addLevel(db, R.drawable.image12a, R.drawable.image12b, R.drawable.image12_differences, 5, 3, 0);
		addLevel(db, R.drawable.image13a, R.drawable.image13b, R.drawable.image13_differences, 5, 3, 0);
		addLevel(db, R.drawable.image14a, R.drawable.image14b, R.drawable.image14_differences, 5, 3, 0);
		addLevel(db, R.drawable.image15a, R.drawable.image15b, R.drawable.image15_differences, 5, 3, 0);
		addLevel(db, R.drawable.image16a, R.drawable.image16b, R.drawable.image16_differences, 5, 3, 0);
		addLevel(db, R.drawable.image17a, R.drawable.image17b, R.drawable.image17_differences, 5, 3, 0);
		addLevel(db, R.drawable.image18a, R.drawable.image18b, R.drawable.image18_differences, 5, 3, 0);
		addLevel(db, R.drawable.image19a, R.drawable.image19b, R.drawable.image19_differences, 5, 3, 0);
	}
	
	/**
	 * Stores drawable resource ids as integers; these ids come from the build, so a new build
	 * seeds them again through its versionCode.
	 */
	private void addLevel(SQLiteDatabase db, int image1, int image2, int imageDifferences, int countDifferences, int lifes, int score) {
		//Creamos el registro a insertar como objeto ContentValues
		ContentValues nuevoRegistro = new ContentValues();
		nuevoRegistro.put("image1", image1);
		nuevoRegistro.put("image2", image2);
		nuevoRegistro.put("image_differences", imageDifferences);
		nuevoRegistro.put("count_differences", countDifferences);
		nuevoRegistro.put("lifes", lifes);
		nuevoRegistro.put("score", score);
		
		//Insertamos el registro en la base de datos
		db.insertOrThrow(TABLE_LEVEL, null, nuevoRegistro);
	}
	
	/**
	 * Sorted by _id, so rows come back in play order. The caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor getLevels() {
		return getReadableDatabase().query(TABLE_LEVEL, SELECT_LEVELS, null,
        null, null, null, "_ID ASC");
	}
}
