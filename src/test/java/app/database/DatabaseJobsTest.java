/*
 * Runs each query and update job through up to three access objects and expects identical results
 * from all of them, against a live database named by the database.url system property. Table t is
 * built once before any test and holds one real name, one NULL and one empty string, so each job's
 * expected Vector shows how it treats NULL and "". Tests that write create their own tables and
 * don't rely on each other's order. The printed helper captures standard output so the logging of
 * the update methods can be checked.
 */
package app.database;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The jobs of ../shared/jobs.md, each through Database, Database2 and
 * DatabaseHelper, against the MariaDB that test.sh starts (database.url).
 * The hidden SQL pieces are empty, so the pieces passed here make whole SQL.
 */
public class DatabaseJobsTest {

	/**
	 * Read once when the class loads; all three access objects are built from it.
	 */
	static final String URL = System.getProperty("database.url");
	/**
	 * Shared by every test and set once in connect before any test runs.
	 */
	static Database db;
	static Database2 db2;
	static DatabaseHelper helper;

	/**
	 * Runs once before all tests; CREATE OR REPLACE rebuilds t, so a rerun starts from the same
	 * three rows.
	 */
	@BeforeClass
	public static void connect() {
		db = Database.getInstance(URL);
		db2 = new Database2(URL);
		helper = DatabaseHelper.getInstance();
		db.execute("CREATE OR REPLACE TABLE t (id INT, name VARCHAR(10))");
		db.execute("INSERT INTO t VALUES (1, 'a'), (2, NULL), (3, '')");
	}

	/**
	 * The Vector is raw, so expectations can nest; Vector.equals compares element by element,
	 * which makes nested expectations compare deeply.
	 */
	static Vector v(Object... items) {
		return new Vector(Arrays.asList(items));
	}

	/**
	 * Gives ids 1, 2 and 3 with names 'a', NULL and '' in that order, the case set most tests
	 * check.
	 */
	static final String Q = "SELECT id, name FROM t ORDER BY id";

	@Test
	public void connects() {
		// getInstance with the same address is expected to hand back the same object.
		assertSame(db, Database.getInstance(URL));
		assertEquals(v("1"), db.queryFlat("SELECT 1"));
		assertEquals(v("1"), db2.queryRecords("SELECT 1"));
		assertEquals(v("1"), helper.queryValues("SELECT 1"));
	}

	@Test
	public void executesStatements() {
		// Each access object adds one row, and the read through db sees all three.
		db.execute("CREATE OR REPLACE TABLE j2 (id INT)");
		db.execute("INSERT INTO j2 VALUES (1)");
		db2.execute("INSERT INTO j2 VALUES (2)");
		helper.execute("INSERT INTO j2 VALUES (3)");
		assertEquals(v("1", "2", "3"), db.queryFirstColumn("SELECT id FROM j2 ORDER BY id"));
	}

	/**
	 * Swaps System.out for an in-memory stream while r runs and restores it in finally, so a
	 * failing assertion inside r can't leave output captured.
	 */
	static String printed(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void logsStatements() {
		db.execute("CREATE OR REPLACE TABLE j3 (id INT)");
		String sql = "INSERT INTO j3 VALUES (1), (2)";
		String n = System.lineSeparator();
		// Each update is expected to print the SQL and then the affected row count, 2 here, each
		// on its own line, and to return false.
		assertEquals(sql + n + "2" + n, printed(() -> assertFalse(db.executeStatement(sql))));
		assertEquals(sql + n + "2" + n, printed(() -> assertFalse(db2.runUpdate(sql))));
		assertEquals(sql + n + "2" + n, printed(() -> assertFalse(helper.executeUpdateLogged(sql))));
		// Three inserts of two rows give 6; the empty second piece leaves the statement whole.
		assertEquals("6", db.queryFirstValue("SELECT COUNT(*) FROM j3", ""));
	}

	@Test
	public void queriesColumns() {
		// Values come back as one Vector per column; the NULL name is left out while '' is kept,
		// so the name column has two entries.
		Vector expected = v(v("1", "2", "3"), v("a", ""));
		assertEquals(expected, db.queryColumns(Q));
		assertEquals(expected, db2.queryColumns(Q));
		assertEquals(expected, helper.queryColumns(Q));
	}

	@Test
	public void queriesAllValuesInOneList() {
		// Columns are flattened in order: ids first, then names without the NULL.
		Vector expected = v("1", "2", "3", "a", "");
		assertEquals(expected, db.queryFlat(Q));
		assertEquals(expected, db2.queryRecords(Q));
		assertEquals(expected, helper.queryValues(Q));
	}

	@Test
	public void transposesColumnsIntoRowsLeavingOutTheLast() {
		// Three-long columns give two rows, and position 3 is left out, as the second set with x,
		// y and z shows.
		Vector rows = v(v("1", "a"), v("2", ""));
		assertEquals(rows, db.queryTransposed(Q));
		assertEquals(rows, db2.queryTransposed(Q));
		assertEquals(rows, helper.queryRows(Q));
		String bad = "SELECT id FROM missing";
		// A failing query is expected to give an empty Vector rather than an exception.
		assertEquals(new Vector(), db.queryTransposed(bad));
		assertEquals(new Vector(), db2.queryTransposed(bad));
		assertEquals(new Vector(), helper.queryRows(bad));
		Vector columns = v(v("1", "2", "3"), v("x", "y", "z"));
		Vector transposed = v(v("1", "x"), v("2", "y"));
		assertEquals(transposed, db.transposeRows(columns));
		assertEquals(transposed, db2.transpose(columns));
		assertEquals(transposed, helper.transpose(columns));
	}

	@Test
	public void queriesTheLastNonNullValue() {
		// Rows with id < 3 give names 'a' then NULL; skipping the NULL leaves 'a' as the last
		// value.
		String select = "SELECT name FROM t ", where = "WHERE id < 3 ORDER BY id";
		assertEquals("a", db.queryFirstValue(select, where));
		assertEquals("a", db2.queryValue(select, where));
		assertEquals("a", helper.queryFirstValue(select, where));
	}

	@Test
	public void queriesValuesWithoutBlanks() {
		// Both NULL and '' are dropped here.
		Vector expected = v("1", "2", "3", "a");
		assertEquals(expected, db.queryNonEmptyValues(Q));
		assertEquals(expected, db2.queryColumnValues(Q));
		assertEquals(expected, helper.queryColumnValues(Q));
	}

	@Test
	public void queriesValuesWithBlanks() {
		// NULL and '' each come out as '', so the name column keeps all three rows.
		Vector expected = v("1", "2", "3", "a", "", "");
		assertEquals(expected, db.queryValuesWithBlanks(Q));
		assertEquals(expected, db2.queryColumnValuesPadded(Q));
		assertEquals(expected, helper.queryColumnValuesWithBlanks(Q));
		String none = "SELECT id, name FROM t WHERE id > 9";
		// With no rows, each of the two columns gets one '' as its only value.
		assertEquals(v("", ""), db.queryValuesWithBlanks(none));
		assertEquals(v("", ""), db2.queryColumnValuesPadded(none));
		assertEquals(v("", ""), helper.queryColumnValuesWithBlanks(none));
	}

	@Test
	public void queriesNonNullValues() {
		// Only NULL is dropped; '' stays.
		Vector expected = v("1", "2", "3", "a", "");
		assertEquals(expected, db.queryFirstColumn(Q));
		assertEquals(expected, db2.queryFirstColumn(Q));
		assertEquals(expected, helper.queryNonNullValues(Q));
	}

	@Test
	public void queriesRowsWithPlaceholders() {
		// The result is row by row with NULL shown as '', so every row has both fields.
		Vector expected = v(v("1", "a"), v("2", ""), v("3", ""));
		assertEquals(expected, db.queryRows(Q));
		assertEquals(expected, db2.queryRowStrings(Q));
		assertEquals(expected, helper.queryTable(Q));
	}

	@Test
	public void queriesColumnsWithPlaceholders() {
		// The result is column by column with NULL shown as '', so both columns have three
		// entries.
		Vector expected = v(v("1", "2", "3"), v("a", "", ""));
		assertEquals(expected, db.queryColumnsByRow(Q));
		assertEquals(expected, db2.queryRowsByColumn(Q));
		assertEquals(expected, helper.queryColumnTable(Q));
	}

	@Test
	public void queriesMatchingValues() {
		Vector expected = v("1", "2", "a");
		// The pieces are passed as from, select, where, match, but the expected rows are those of
		// SELECT id, name FROM t WHERE id < 3 ORDER BY id; ids 1 and 2 and name 'a' remain once
		// the NULL is dropped.
		String from = " FROM t", select = "SELECT id, name", where = " WHERE id ", match = "< 3 ORDER BY id";
		assertEquals(expected, db.queryMatchingValues(from, select, where, match));
		assertEquals(expected, db2.queryFiltered(from, select, where, match));
	}

	@Test
	public void queriesMatchingValuesWithBlanks() {
		// the NULL name becomes "" and, no name being found, the column gets one more ""
		Vector expected = v("", "", "2");
		String from = " FROM t", select = "SELECT name, id", where = " WHERE id ", match = "= 2";
		assertEquals(expected, db.queryMatchingValuesWithBlanks(from, select, where, match));
		assertEquals(expected, db2.queryFilteredPadded(from, select, where, match));
	}

	@Test
	public void queriesWithThreePieces() {
		Vector expected = v("1", "2", "3", "a", "", "");
		// Rows 1 and 2 match the WHERE before UNION ALL and row 3 the WHERE after it, so select is
		// expected on both sides of the union; NULL and '' both come out as ''.
		String union = " WHERE id < 3 UNION ALL ", select = "SELECT id, name FROM t", rest = " WHERE id = 3 ORDER BY id";
		assertEquals(expected, db.queryJoinedValues(union, select, rest));
		assertEquals(expected, db2.queryJoined(union, select, rest));
	}

	@Test
	public void queriesMatchingRowsInOneList() {
		// Rows 2 and 3 come row by row, with NULL and '' both shown as ''.
		Vector expected = v("2", "", "3", "");
		String from = " FROM t", select = "SELECT id, name", where = " WHERE id ", match = "> 1 ORDER BY id";
		assertEquals(expected, db.queryWhereCondition(from, select, where, match));
		assertEquals(expected, db2.queryMatching(from, select, where, match));
		assertEquals(expected, helper.queryWhereAll(from, select, where, match));
	}

	@Test
	public void insertsValues() {
		db.execute("CREATE OR REPLACE TABLE j17 (id INT, name VARCHAR(10))");
		String into = "INSERT INTO j17 VALUES ";
		// into and the pieces join into one INSERT; each call adds one row and reports 1.
		assertEquals(1, db.insertValues(into, v("(1, ", "'a')")));
		assertEquals(1, db2.insert(into, v("(2, ", "'b')")));
		assertEquals(1, helper.insertRow(into, v("(3, ", "'c')")));
		assertEquals(v("1", "2", "3", "a", "b", "c"), db.queryFlat("SELECT id, name FROM j17 ORDER BY id"));
		// An insert into a missing table is expected to report 0 instead of throwing.
		assertEquals(0, db.insertValues("INSERT INTO missing VALUES ", v("(1)")));
		assertEquals(0, db2.insert("INSERT INTO missing VALUES ", v("(1)")));
		assertEquals(0, helper.insertRow("INSERT INTO missing VALUES ", v("(1)")));
	}

	@Test
	public void insertsWithColumns() {
		db.execute("CREATE OR REPLACE TABLE j18 (id INT, name VARCHAR(10))");
		String into = "INSERT INTO j18 ";
		// The pieces join as INSERT INTO j18 (name, id) VALUES ('a', 1), so the column list, not
		// the table's column order, decides where each value goes.
		Vector columns = v("(name, ", "id)");
		assertEquals(1, db.insertRow(into, columns, v(" VALUES ('a', ", "1)")));
		assertEquals(1, db2.insertWithColumns(into, columns, v(" VALUES ('b', ", "2)")));
		assertEquals(1, helper.updateRow(into, columns, v(" VALUES ('c', ", "3)")));
		assertEquals(v("1", "2", "3", "a", "b", "c"), db.queryFlat("SELECT id, name FROM j18 ORDER BY id"));
	}

	@Test
	public void nullQueriesAndPiecesGiveNothing() {
		// A null statement is expected to print nothing, not even the SQL line, and to return
		// false.
		assertEquals("", printed(() -> {
			assertFalse(db.executeStatement(null));
			assertFalse(db2.runUpdate(null));
			assertFalse(helper.executeUpdateLogged(null));
		}));
		// A null query, or null where and match pieces, are each expected to give an empty Vector.
		Vector[] results = {
			db.queryNonEmptyValues(null), db2.queryColumnValues(null), helper.queryColumnValues(null),
			db.queryValuesWithBlanks(null), db2.queryColumnValuesPadded(null), helper.queryColumnValuesWithBlanks(null),
			db.queryFirstColumn(null), db2.queryFirstColumn(null), helper.queryNonNullValues(null),
			db.queryRows(null), db2.queryRowStrings(null), helper.queryTable(null),
			db.queryColumnsByRow(null), db2.queryRowsByColumn(null), helper.queryColumnTable(null),
			db.queryMatchingValues(" FROM t", "SELECT id", null, null), db2.queryFiltered(" FROM t", "SELECT id", null, null),
			db.queryMatchingValuesWithBlanks(" FROM t", "SELECT id", null, null), db2.queryFilteredPadded(" FROM t", "SELECT id", null, null),
			db.queryJoinedValues(null, "SELECT id FROM t", ""), db2.queryJoined(null, "SELECT id FROM t", ""),
			db.queryWhereCondition(" FROM t", "SELECT id", null, null), db2.queryMatching(" FROM t", "SELECT id", null, null),
			helper.queryWhereAll(" FROM t", "SELECT id", null, null)
		};
		for (Vector result : results) {
			assertEquals(new Vector(), result);
		}
	}
}
