/*
 * Wraps one SQLite database opened by name in the app's private storage; every query goes through
 * the public db field, and callers must close the cursors returned. getData loads content from
 * asset zips once per version, and the other methods read and mark the progress of sections,
 * categories and items. queryInt and args back the single-value lookups: ints become string
 * arguments and a missing row becomes -1.
 */
package com.jalreza.fc_fwk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * The content database: sections, their categories (book, flash cards, test), the categories'
 * items (chapters and questions), answers, result ranges and content.
 */
public class DbWork {
	public SQLiteDatabase db;
	private Context context;

	public DbWork(Context context, String dbName) {
		this.context = context;
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public void closeDB() {
		db.close();
	}

	public Cursor executeQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * Runs the SQL in each listed zip of the assets when the database is older than version.
	 * Statements end with a semicolon at the end of a line. Returns true when it loaded them; on a
	 * read error nothing is kept and the version stays.
	 */
	public boolean getData(ArrayList<String> zips, int version) {
		// A new database has version 0, so the first call with a version of 1 or more loads; a
		// later call with the same version returns false at once.
		if (db.getVersion() >= version) return false;
		// One transaction covers every zip, so the statements and the new version are kept
		// together or not at all.
		db.beginTransaction();
		try {
			byte[] buffer = new byte[8192];
			for (String zip : zips) {
				try (ZipInputStream in = new ZipInputStream(context.getAssets().open(zip))) {
					while (in.getNextEntry() != null) {
						ByteArrayOutputStream sql = new ByteArrayOutputStream();
						// Collects the whole entry; read gives -1 at its end.
						for (int n; (n = in.read(buffer)) > 0;) sql.write(buffer, 0, n);
						// The split needs a semicolon, then optional whitespace and a newline, so
						// a semicolon inside a line stays in its statement; blank pieces are
						// skipped.
						for (String statement : sql.toString("UTF-8").split(";\\s*\n"))
							if (statement.trim().length() > 0) db.execSQL(statement);
					}
				}
			}
			db.setVersion(version);
			db.setTransactionSuccessful();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
	}

	public Cursor getSectionsList() {
		return db.rawQuery("select id, name from sections order by id", null);
	}

	/**
	 * Rows book, flash cards, test: the percent of the category's items completed, the category id.
	 */
	public Cursor calcCategoriesProgress(int sectionId) {
		// Integer division truncates: 1 of 3 gives 33, 2 of 3 gives 66. A category with no items
		// yields one row whose sum is null, so ifnull gives 0.
		return db.rawQuery("select ifnull(100 * sum(i.completed) / count(i.id), 0), c.id from categories c "
				+ "left join items i on i.category_id = c.id where c.section_id = ? group by c.id order by c.type",
				args(sectionId));
	}

	public Cursor getBookItems(int categoryId) {
		return db.rawQuery("select id, name from items where category_id = ? order by id", args(categoryId));
	}

	public void setItemCompleted(int itemId) {
		db.execSQL("update items set completed = 1 where id = ?", new Object[] { itemId });
	}

	public Cursor getQuestionsList(int categoryId) {
		return db.rawQuery("select name from items where category_id = ? order by id", args(categoryId));
	}

	/**
	 * The id of the category's n-th question, from 1; -1 when there is none.
	 */
	public int getQuestionId(int categoryId, int n) {
		// n is turned into offset n - 1, so n = 1 takes the first question; an n past the last
		// finds no row, and queryInt gives -1.
		return queryInt("select id from items where category_id = ? order by id limit 1 offset ?", categoryId, n - 1);
	}

	public Cursor getSAnswersList(int questionId) {
		return db.rawQuery("select id from answers where item_id = ? order by id", args(questionId));
	}

	/**
	 * The score of the question's n-th answer, from 1: above 0 when it is right.
	 */
	public int getQuestionScore(int categoryId, int questionId, int n) {
		// Joining on items means a question outside the category finds no row and gives -1.
		return queryInt("select a.score from answers a join items i on i.id = a.item_id "
				+ "where i.category_id = ? and a.item_id = ? order by a.id limit 1 offset ?", categoryId, questionId, n - 1);
	}

	/**
	 * Records the score and marks the questions answered right as completed.
	 */
	public void saveTestResults(int categoryId, int score, List<Integer> questionIds) {
		db.execSQL("insert into test_results (category_id, score) values (?, ?)", new Object[] { categoryId, score });
		for (int questionId : questionIds) setItemCompleted(questionId);
	}

	/**
	 * The id of the result text whose score range holds the score, or -1.
	 */
	public int getTestResults(int score, int categoryId) {
		return queryInt("select id from results where category_id = ? and ? between min_score and max_score",
				categoryId, score);
	}

	public String getContentName(int categoryId) {
		Cursor cursor = db.rawQuery("select name from categories where id = ?", args(categoryId));
		String name = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return name;
	}

	private int queryInt(String sql, int... values) {
		Cursor cursor = db.rawQuery(sql, args(values));
		int result = cursor.moveToFirst() ? cursor.getInt(0) : -1;
		cursor.close();
		return result;
	}

	private static String[] args(int... values) {
		// rawQuery binds only strings, so the ints are converted.
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) result[i] = String.valueOf(values[i]);
		return result;
	}
}
