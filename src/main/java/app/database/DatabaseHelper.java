/*
 * Wraps one JDBC Connection, opened through DatabaseConnection when an instance is built from a
 * URL, and turns query results into Vector shapes: flat value lists, per-column lists, per-row
 * lists or placeholder-padded tables. SQL text is built by joining caller arguments with fragments
 * run through decodeString. Every method catches SQLException, prints the stack trace and returns
 * whatever it had built so far, so callers get null, an empty Vector or a partial one instead of
 * an exception. insertRow and updateRow build their lists in shared instance fields, so calls on
 * one instance must not overlap.
 */
package app.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DatabaseHelper {
	
	/**
	 * Lazily created shared instance; only getInstance assigns it, and it is never reset once set.
	 */
	static DatabaseHelper instance = null;
	/**
	 * Read only on the first getInstance call; changing it later does not affect the instance
	 * already created.
	 */
	public static String defaultUrl = decodeString("");

	/**
	 * Leaves connection null, so the query and update methods need an instance built with the URL
	 * constructor.
	 */
	public DatabaseHelper() {
	}

	public static DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper(defaultUrl);
		}
		return instance;
	}
	
	/**
	 * Column-major result: one inner Vector per column, filled by rewinding the cursor for each
	 * column and reading every row. Null cells are dropped, so columns can differ in length: two
	 * columns over three rows with one null b cell give [[a1,a2,a3],[b1,b3]].
	 */
	public Vector queryColumns(String sql) {
		ResultSet rs = null;
		Vector table = null;
		try {
			Statement st = connection.createStatement();
			rs = st.executeQuery(decodeString("") + sql);

			table = new Vector<Vector<String>>();
			for (int i = 1; i < rs.getMetaData().getColumnCount() + 1; i++) {
				Vector col = new Vector<String>();
				rs.beforeFirst();
				while (rs.next()) {
					if (rs.getString(i) != null) {
						col.addElement(rs.getString(i));
					}
				}
				table.addElement(col);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return table;
	}
	/**
	 * Same scan as queryColumns but into one flat Vector, so all non-null values of column 1 come
	 * first, then column 2, and so on.
	 */
	public Vector queryValues(String sql) {
		ResultSet rs = null;
		Vector values = null;
		try {
			Statement st = connection.createStatement();
			rs = st.executeQuery(decodeString("") + sql);
			
			values = new Vector<String>();
			for (int i = 1 ; i < rs.getMetaData().getColumnCount() + 1 ; i++) {
				rs.beforeFirst();
				while (rs.next()) {
					if (rs.getString(i) != null) {
					values.addElement(rs.getString(i));
					}
				}
			}

		}
		catch(SQLException e){
			e.printStackTrace();
		}
		return values;
	}
	
	public Vector queryRows(String sql) {
		Vector table = queryColumns(sql);
		Vector row = null;
		Vector rows = new Vector();
		
		// The row count is the first column's size minus one, so a first column of 3 values yields
		// rows j=0 and j=1. The null check ends the loop when queryColumns failed before creating
		// its result.
		for (int j = 0; table != null && j < ((Vector) table.elementAt(0)).size() - 1; j++) {
			row = new Vector();
			for (int i = 0; i < table.size(); i++) {
				row.addElement(((Vector)table.elementAt(i)).elementAt(j));
			}
			rows.addElement(row);
		}
		return rows;
	}

	/**
	 * The caller's column and sql are placed between decoded fragments to form the query.
	 */
	public String queryFirstValue(String column, String sql) {
		ResultSet rs = null;
		String value = null;
		try {
			Statement st = connection.createStatement();
			rs = st.executeQuery(decodeString("") + column + decodeString("") + sql
					+ "");
			// every non-null cell overwrites the previous one
			for (int i = 1; i < rs.getMetaData().getColumnCount() + 1; i++) {
				rs.beforeFirst();
				while (rs.next()) {
					if (rs.getString(i) != null) {
						value = rs.getString(i);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Runs any statement through executeUpdate and discards the update count; failures are only
	 * printed.
	 */
	public void execute(String query) {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.executeUpdate(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flat column-major list that skips both null and empty-string cells; a null query returns an
	 * empty Vector without touching the connection.
	 */
	public Vector queryColumnValues(String query) {
		ResultSet rs = null;
		String blank = "";
		Vector table = new Vector();
			if (query != null) {
			try {
				Statement st = connection.createStatement();
				rs = st.executeQuery(query);
				for (int i=1; i<rs.getMetaData().getColumnCount()+1; i++) {
					for (rs.beforeFirst(); rs.next();) {
						if (rs.getString(i) == null)
							continue;
						if (rs.getString(i).equals(blank))
							continue;
						else {
							table.addElement(rs.getString(i));
						}
					}
				}   			
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return table;
	}
	
	/**
	 * Unlike queryColumnValues, a null cell becomes an empty string instead of being skipped, so
	 * each column adds one entry per row.
	 */
	public Vector queryColumnValuesWithBlanks(String query) {
		ResultSet rs = null;
		String blank = "";
		Vector table = new Vector();
			if (query != null) {
			try {
				Statement st = connection.createStatement();
				rs = st.executeQuery(query);
				// Set by the first row seen and never cleared, so once any row exists it stays
				// true for every later column.
				boolean valueSet = false;
				for (int i=1; i<rs.getMetaData().getColumnCount()+1; i++) {
					for (rs.beforeFirst(); rs.next();) {
						if (rs.getString(i) == null) {
							table.addElement(blank);
						}
						else {
							table.addElement(rs.getString(i));
						}
						valueSet = true;
					}
					// without any row, each column contributes one blank
					if (!valueSet){
						table.addElement(blank);
					 }
				}   			
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return table;
	}
	
	/**
	 * Drops only nulls and keeps empty strings, in column-major order.
	 */
	public Vector queryNonNullValues(String query) {
		ResultSet rs = null;
		Vector table = new Vector();
			if (query != null) {
			try {
				Statement st = connection.createStatement();
				rs = st.executeQuery(query);
				
				for (int i=1; i<rs.getMetaData().getColumnCount()+1; i++) {
					for (rs.beforeFirst(); rs.next();) {
						if (rs.getString(i) == null) {
							continue;
						}
						else {
							table.addElement(rs.getString(i));
						}
					}
				}   			
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return table;
	}
	
	/**
	 * The connection is opened once here and reused by every method.
	 */
	public DatabaseHelper(String url) {
		DatabaseConnection dc = new DatabaseConnection(url);
		connection = dc.getConnection();
	}
		
	private Connection connection;

	/**
	 * Prints the SQL before running it and the affected-row count after; a null sql returns at
	 * once without printing.
	 */
	public boolean executeUpdateLogged(String sql) {
		int result;
		boolean success = false;
		
		try {
				if (sql == null) {
					return success;
				}
				else {
					System.out.println(decodeString("") + sql);  
				} 

				result = connection.createStatement().executeUpdate(sql);
				System.out.println(decodeString("") + result);
				
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return success;
	}
	
	/**
	 * Row-major table: each inner Vector holds one row's cells in column order, with null and
	 * empty cells replaced by a decoded placeholder so every row has the full column count.
	 */
	public Vector queryTable(String sql){
		Vector row = new Vector();				// A row in the result
		Vector table = new Vector();			// A vector of rows
		
		if (sql != null) {
			try{
				ResultSet result = connection.createStatement().executeQuery(sql);
				
				// Write result to table
				ResultSetMetaData meta = result.getMetaData();
				while(result.next()) {
					for (int col=1; col <= meta.getColumnCount(); col++) {
						String value = result.getString(col);
						if(result.getString(col) == null){
							row.addElement(decodeString(""));
						}
						else if(!result.getString(col).equals("")){
							row.addElement(value);
						}
						else{
							row.addElement(decodeString(""));
						}
					}
					table.addElement(row);
					// A fresh Vector per row keeps rows already added to table from being appended
					// to again.
					row = new Vector();
				}
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			} 
		}
		return table;
	}
		
	/**
	 * Only constructs a helper, which opens a connection to the decoded URL, then discards it.
	 */
	public static void main(String[] args) {
		new DatabaseHelper(decodeString(""));

	}

	/**
	 * Column-major counterpart of queryTable: one inner Vector per column, cursor rewound for
	 * each, placeholders kept so all columns have the same length.
	 */
	public Vector queryColumnTable(String sql){
		Vector col = new Vector();				// A col in the result
		Vector table = new Vector();			// A vector of cols
		
		if (sql != null) {
			try{
				ResultSet result = connection.createStatement().executeQuery(sql);
				
				// Write result to table
				ResultSetMetaData meta = result.getMetaData();
				for (int i=1; i <= meta.getColumnCount(); i++) {
					for (result.beforeFirst(); result.next();) {
						String value = result.getString(i);
						if(result.getString(i) == null){
							col.addElement(decodeString(""));
						}
						else if(!result.getString(i).equals("")){
							col.addElement(value);
						}
						else{
							col.addElement(decodeString(""));
						}
					}
					table.addElement(col);
					col = new Vector();
				}
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			} 
		}
		return table;
	}
	
	public Vector queryWhereAll(String value, String table, String key, String match){
		Vector row = new Vector();				// A row in the result
		
		// The query text is built before the null checks, but it runs only when value, table, key
		// and match are all non-null; otherwise an empty Vector comes back.
		String sql = decodeString("") + table + decodeString("") 
		+ value + decodeString("") + key + decodeString("") 
		+ match + "";
		
		if (value != null) if (table != null) 
			if (key != null) if (match != null) {
			try{
				ResultSet result = connection.createStatement().executeQuery(sql);
				
				// Write result to row
				ResultSetMetaData meta = result.getMetaData();
				// Cells of every matching row go into the same flat Vector, one row after another.
				while(result.next()) {
					for (int col=1; col <= meta.getColumnCount(); col++) {
						String dataValue = result.getString(col);
						if(result.getString(col) == null){
							row.addElement(decodeString(""));
						}
						else if(!result.getString(col).equals("")){
							row.addElement(dataValue);
						}
						else{
							row.addElement(decodeString(""));
						}
					}
				}
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			} 
		}
		return row;
	}
	
	/**
	 * Same reshaping as queryRows for any column-major Vector, with the same
	 * first-column-size-minus-one row count.
	 */
	public Vector transpose(Vector columns){
		Vector row = null;
		Vector rows = new Vector();
		
		for (int i=0; i<((Vector)columns.elementAt(0)).size()-1; i++) {
			row = new Vector();
			for (int j=0; j<columns.size(); j++) {
				row.addElement(((Vector)columns.elementAt(j)).elementAt(i));
			}
			rows.addElement(row);
		}
		return rows;
	}
	
	/**
	 * Joins each element's toString, passed through escapeValue, with a decoded separator between
	 * items but not after the last, runs one insert and returns its update count, or 0 on failure.
	 */
	public int insertRow(String tableName, Vector values) {
	  Statement statement = null;
	  int updateCount = 0;
	  try {
	  	statement = connection.createStatement();
	  	valueList = "";
	  	for (int i=0;i<values.size();i++){
	  		String value = values.elementAt(i).toString();
	  		
	  		valueList = valueList + "" 
	  		+ escapeValue(value) 
	  		+ "";
	  			
	  		if(i != (values.size()-1)){
	  	  		valueList = valueList + decodeString("");
	  		}
	  	}

	    updateCount = statement.executeUpdate(
	    		decodeString("") 
	    		+ tableName + decodeString("") + valueList + decodeString(""));
	  } catch (SQLException e) {
	    e.printStackTrace();
	  }
	  catch (NullPointerException npe){
		  npe.printStackTrace();
	  }
	  return updateCount;
	}
	
	/**
	 * Builds valueList as insertRow does and a columnList from each column's toString joined the
	 * same way, prints the finished statement, then returns its update count.
	 */
	public int updateRow(String tableName, Vector columns, Vector values) {
	  Statement statement = null;
	  int updateCount = 0;
	  try {
	  	statement = connection.createStatement();
	  	valueList = "";
	  	for (int i=0;i<values.size();i++){
	  		String value = values.elementAt(i).toString();
	  		
	  		valueList = valueList + "" 
	  		+ escapeValue(value) 
	  		+ "";
	  			
	  		if(i != (values.size()-1)){
	  	  		valueList = valueList + decodeString("");
	  		}
	  	}
	  	
	  	columnList = "";
	  	for (int i=0; 
	  	i<columns.size(); 
	  	i++){
	  		String column = columns.elementAt(i).toString();
	  		columnList = columnList + column;
	  			
	  		if(i != columns.size()-1){
	  	  		columnList = columnList + decodeString("");
	  		}
	  	}

	    String sql = decodeString("") 
	    		+ tableName + decodeString("") + columnList + decodeString("")
	    		+ valueList + decodeString("");
	    System.out.println(sql);
	    updateCount = statement.executeUpdate(sql);
	  } catch (SQLException e) {
	    e.printStackTrace();
	  }
	  catch (NullPointerException npe){
		  npe.printStackTrace();
	  }
	  return updateCount;
	}
	
	/**
	 * Scratch buffers reset and rebuilt at the start of insertRow and updateRow; between calls
	 * they only hold the last lists built.
	 */
	private String columnList = "";
	private String valueList = "";

	/*
	 * Splits the value; when the second part is empty the first part
	 * is rebuilt with a suffix, otherwise the value is returned unchanged.
	 */
	private String escapeValue(String value) {
		// The limit equals the value's length, a positive limit, so trailing empty strings are
		// kept and a separator at the very end of the value gives an empty second part.
		String parts[] = value.split(decodeString(""), value.length());
		if(parts.length > 1){
			String firstPart = parts[0];
			String secondPart = parts[1];
			if(!secondPart.equals("")){
				return value;
			}
			else{
				return firstPart + decodeString("");
			}
		}
		else{
			return value;
		}
	}
	/**
	 * XORs each character with one of five key characters picked by index modulo 5, keeping the
	 * length; applying it twice gives back the input.
	 */
	private static String decodeString(String text) {
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= i % 5 == 0 ? '}' : i % 5 == 1 ? '@' : i % 5 == 2 ? '}'
					: i % 5 == 3 ? 'J' : '\u001e';
		}
		return new String(chars);
	}
}
