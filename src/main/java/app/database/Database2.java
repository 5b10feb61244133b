/*
 * Wraps one JDBC Connection and turns SQL results into Vectors of strings: flat, grouped by
 * column, or grouped by row. Most query methods build their SQL by joining caller arguments with
 * fixed fragments from xorText, run it on a new Statement, and walk the ResultSet one column at a
 * time, rewinding with beforeFirst so each column sees every row. The methods differ mainly in how
 * null and empty cells are handled: skipped, replaced by an empty string, or replaced by an
 * xorText fragment. An SQLException is printed, and whatever result was built so far is returned.
 * getInstance keeps one shared instance, and the insert methods reuse the valueList and columnList
 * fields as scratch state.
 */
package app.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Database2 {

	/**
	 * Every query and update method creates its Statement on this connection, so it must be set
	 * before any of them is called.
	 */
	private Connection connection;
	static Database2 instance = null;
	static int abortFlag = 0;

	/**
	 * Rebuilt from scratch at the start of each insert call; after the call it holds the last
	 * value list that was built.
	 */
	private String valueList = "";
	private String columnList = "";

	/**
	 * Leaves connection unset, so the query methods need an instance built with the URL
	 * constructor.
	 */
	public Database2(){
		
	}
	/**
	 * Only the first call opens a connection; later calls return that same instance and ignore
	 * their url argument.
	 */
	public static Database2 getInstance(String url){
		if(instance == null){
			instance = new Database2(url);
		}
		
		return instance;
	}
	
	public Database2(String url){
		connection = new DatabaseConnection(url).getConnection();
	
	}
	
	/**
	 * Returns one Vector per result column, in column order; null cells are skipped, so the
	 * columns can differ in length. It returns null if the query fails before the outer Vector is
	 * created.
	 */
	public Vector queryColumns(String query){
		
		Vector result = null;
		try {
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(xorText("")+query);
			result = new Vector();
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				Vector column = new Vector();
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(!(resultSet.getString(i) == null))
						column.addElement(resultSet.getString(i));
				}
				result.addElement(column);
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	/**
	 * Flattens the result column-major with nulls skipped; rows (a,b) and (c,null) give [a,c,b].
	 */
	public Vector queryRecords(String query){
		
		Vector result = null;
		try {
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(xorText("")+query);
			result = new Vector();
			
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(!(resultSet.getString(i) == null))
						result.addElement(resultSet.getString(i));
				}
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	

	/**
	 * The row count is the length of the first column minus one. For example, a first column of 4
	 * values gives 3 rows, and row j holds the j-th entry of every column.
	 */
	public Vector queryTransposed(String query){
		
		Vector columns = queryColumns(query);
		
		Vector rows = new Vector();
		
		
		for(int j = 0; columns != null && j < ((Vector) columns.elementAt(0)).size()-1; j++){ //rows

			Vector row = new Vector();

			for(int i = 0; i < columns.size(); i++){ // columns
				row.addElement(((Vector)columns.elementAt(i)).elementAt(j));
				}
			rows.addElement(row);
			}
		
		
		return rows;
		
	}
	
	
	/**
	 * Scans every cell column-major and keeps the last non-null value it meets, so the last column
	 * wins. It returns null if no cell has a value or the query fails.
	 */
	public String queryValue(String deviceTable, String domainPropertyName){
		
		String returnedValue = null; 
		
		try {
			
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(xorText("")+deviceTable+xorText("")+ domainPropertyName+""); 
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(!(resultSet.getString(i) == null)){
						returnedValue = resultSet.getString(i);
					}
				}
			}
			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return returnedValue;
	}
	
	
	public void execute(String query){
		Statement statement;
		try {
			statement = connection.createStatement();
			statement.executeUpdate(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * A null query returns an empty Vector without touching the connection; null and empty cells
	 * are dropped from the column-major list.
	 */
	public Vector queryColumnValues(String query){
		if(query == null) return new Vector();
		Vector result = new Vector();
		try {
			
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(query);
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(resultSet.getString(i) == null){
						continue;
					}
					if(!resultSet.getString(i).equals("")){
						result.addElement(resultSet.getString(i));
					}
				}
				
			}
			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
		
	}
	
	
/**
 * Null cells become empty strings, so n rows by m columns give n*m entries. addStatus stays true
 * once any row is read, so the extra "" per column only appears when the result has no rows: 3
 * columns and 0 rows give ["","",""].
 */
public Vector queryColumnValuesPadded(String query){
		if(query == null) return new Vector();
		Vector result = new Vector();
		boolean addStatus = false;
		try {
			
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(query);
			
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				resultSet.beforeFirst();
				while(resultSet.next()){
					
					if(resultSet.getString(i) == null){
						result.addElement("");
					}
					else{
						result.addElement(resultSet.getString(i));
					}
					addStatus = true;
				}
				if(!addStatus){
					result.addElement("");
				}
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
		
	}
	
	
/**
 * All four arguments must be non-null, or no SQL runs and the result is empty. The arguments are
 * placed into the SQL in the order column, table, value, attribute.
 */
public Vector queryFiltered(String table, String column, String value, String attribute){
	
	Vector result = new Vector();
	if(table != null && column != null && value != null && attribute != null){
	try {
		
		Statement statement = connection.createStatement();
		ResultSet resultSet = statement.executeQuery(xorText("")+column+xorText("")+table+xorText("")+value+xorText("")+attribute+""); 
		for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
			
			resultSet.beforeFirst();
			while(resultSet.next()){
			
				if(!(resultSet.getString(i) == null)){
					result.addElement(resultSet.getString(i));
				}
					
			}
		}
	} catch (SQLException e) {

		e.printStackTrace();
	}
	}
	
	return result;
	
}

/**
 * Unlike queryColumnValuesPadded, addStatus is set only by a non-null cell. Each column finished
 * before the first non-null value gets one extra "". For example, a first column that is null in
 * both of its 2 rows gives ["","",""].
 */
public Vector queryFilteredPadded(String table, String column, String value, String attribute){
	
	Vector result = new Vector();
	
	boolean addStatus = false;
	if(table != null && column != null && value != null && attribute != null){
	try {
		
		Statement statement = connection.createStatement();
		ResultSet resultSet = statement.executeQuery(xorText("")+column+xorText("")+table+xorText("")+value+xorText("")+attribute+""); 
		for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
			
			resultSet.beforeFirst();
			while(resultSet.next()){
				
				if(resultSet.getString(i) == null){
					result.addElement("");
				}
				else{
					result.addElement(resultSet.getString(i));
					addStatus = true;
				}
				
			}
			if(!addStatus){
				result.addElement("");
			}
		}
	} catch (SQLException e) {

		e.printStackTrace();
	}
	}
	
	return result;
	
}

public Vector queryJoined(String table, String where, String returnedValue){
	
	Vector result = new Vector();
	
	if(table != null && where != null && returnedValue != null){
	try {
		
		Statement statement = connection.createStatement();
		// The where argument is placed into the SQL twice, around table.
		ResultSet resultSet = statement.executeQuery(xorText("")+where+xorText("")+table+xorText("")+where+xorText("")+returnedValue+xorText("")); 
		for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
			
			resultSet.beforeFirst();
			while(resultSet.next()){
				
				if(resultSet.getString(i) == null){
					result.addElement("");
				}
				else{
					result.addElement(resultSet.getString(i));
				}
				
			}
		}
	} catch (SQLException e) {

		e.printStackTrace();
	}
	}
	
	return result;
	
}	

/**
 * Despite only one column being expected, the loop walks every result column and collects non-null
 * values column-major.
 */
public Vector queryFirstColumn(String query){
	if(query == null) return new Vector();
	Vector result = new Vector();
	try {
		Statement statement = connection.createStatement();
		ResultSet resultSet = statement.executeQuery(query);
		for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
			resultSet.beforeFirst();
			while(resultSet.next()){
				if(!(resultSet.getString(i) == null))
					result.addElement(resultSet.getString(i));
			}
		}
	
	} catch (SQLException e) {

		e.printStackTrace();
	}
	return result;
}




public boolean runUpdate(String update){
	if(update == null) return false;
	boolean success = false;
	try {
		// Logs the statement before running it and the affected-row count after it, both behind
		// fixed prefixes.
		System.out.println(xorText("")+update);
		Statement statement = connection.createStatement();
		int updateCount = statement.executeUpdate(update);
		System.out.println(xorText("")+updateCount);
		
		
	} catch (SQLException e) {

		e.printStackTrace();
	}
	return success;
}




/**
 * Builds one Vector per result row; null and empty cells are replaced by the same xorText
 * fragment, so every row has exactly columnCount entries.
 */
public Vector queryRowStrings(String query){
	
	Vector row = new Vector();
	Vector rows = new Vector();
	
	if(query != null){
		try {
		
			Statement statement = connection.createStatement();
			
			ResultSet resultSet = statement.executeQuery(query); 
			
			ResultSetMetaData metaData = resultSet.getMetaData();
			while(resultSet.next()){
			
				for(int i=1; i<=metaData.getColumnCount(); i++){ 
						if(resultSet.getString(i) == null){
							row.addElement(xorText(""));
						}
						else if(!resultSet.getString(i).equals("")){
							row.addElement(resultSet.getString(i));
						}
						else{
							row.addElement(xorText(""));
						}
				}
				rows.addElement(row);
				// A fresh Vector is needed after each row is added; reusing the old one would make
				// all rows share and keep growing the same object.
				row = new Vector();

			}

			
		} catch (SQLException e) {

		e.printStackTrace();
	}
	}
	
	return rows;
	
}

public static void main(String[] args){
	// Only opens a connection to a built-in URL and then discards the instance.
	new Database2(xorText(""));
	
	
}

/**
 * Returns one Vector per column; null and empty cells are replaced rather than skipped, so every
 * column has as many entries as the result has rows.
 */
public Vector queryRowsByColumn(String query){
	Vector column = null;
	Vector columns = new Vector();
	if(query != null){
	try {
	
		Statement statement = connection.createStatement();
		
		ResultSet resultSet = statement.executeQuery(query); 
		
		ResultSetMetaData metaData = resultSet.getMetaData();
		for(int i=1; i<=metaData.getColumnCount(); i++){
		resultSet.beforeFirst();
		column = new Vector();
			while(resultSet.next()){
					if(resultSet.getString(i) == null){
						column.addElement(xorText(""));
					}
					else if(!resultSet.getString(i).equals("")){
						column.addElement(resultSet.getString(i));
					}
					else{
						column.addElement(xorText(""));
					}
			}
			columns.addElement(column);
	
		}
	
		
	} catch (SQLException e) {

	e.printStackTrace();
	}
}

return columns;
	}

public Vector queryMatching(String table, String item, String whereField, String whereValue){


	Vector result = new Vector();
	
	// The SQL is built before the null check, but it is executed only when all four arguments are
	// non-null.
	String query = xorText("")+item+xorText("")+table+xorText("")+whereField+xorText("")+whereValue+"";
	if(whereField != null && whereValue != null && item != null && table != null){
		try {
			Statement statement = connection.createStatement();
			
			ResultSet resultSet = statement.executeQuery(query); 
			
			ResultSetMetaData metaData = resultSet.getMetaData();
			// Cells are appended row by row into one flat Vector, with null and empty cells
			// replaced by an xorText fragment.
			while(resultSet.next()){
			
				for(int i=1; i<=metaData.getColumnCount(); i++){ 
						if(resultSet.getString(i) == null){
							result.addElement(xorText(""));
						}
						else if(!resultSet.getString(i).equals("")){
							result.addElement(resultSet.getString(i));
						}
						else{
							result.addElement(xorText(""));
						}
				}

			}

			
		} catch (SQLException e) {

		e.printStackTrace();
	}
	}

return result;
}

/**
 * Uses the same rule as queryTransposed: the row count is the length of the first column minus
 * one, and each row takes the j-th entry of every column.
 */
public Vector transpose(Vector columns){ 

	
	Vector rows = new Vector();
	
	for(int j = 0; j < ((Vector) columns.elementAt(0)).size()-1; j++){ //rows

		Vector row = new Vector();


		for(int i = 0; i < columns.size(); i++){ // columns
			row.addElement(((Vector)columns.elementAt(i)).elementAt(j));
			}
		rows.addElement(row);
		}
	
	return rows;
}

/**
 * Joins the escaped values, with a separator between them but none after the last, into one INSERT
 * for tableName. It returns the update count, or 0 if the statement fails or values or an element
 * is null.
 */
public int insert(String tableName, Vector values){
	String defaultValue = "";

	
	int updateCount = 0;
	Statement statement;

	try {
		
		statement = connection.createStatement();
		
		valueList = "";
		for(int x = 0; x < values.size(); x++){ 
			String value = values.elementAt(x).toString();
			valueList += defaultValue+escapeValue(value)+defaultValue;


			if(x != values.size()-1){
				valueList += xorText("");
			}
		}
		updateCount = statement.executeUpdate(xorText("")+tableName+xorText("")+valueList+xorText(""));
	} catch (SQLException e) {
		e.printStackTrace();
	} catch (NullPointerException npe) {
		npe.printStackTrace();
	}

	return updateCount;
}

/**
 * The values and the column names are built into two separator-joined lists in the same way. The
 * full SQL is printed before it runs; the update count is returned, or 0 on any caught failure.
 */
public int insertWithColumns(String tableName, Vector columns, Vector values){
	String defaultValue = "";

	int updateCount = 0;
	Statement statement;
	try {
		
		statement = connection.createStatement();
		
		valueList = "";
		for(int x = 0; x < values.size(); x++){ 
			String value = values.elementAt(x).toString();
			valueList += defaultValue+escapeValue(value)+defaultValue;


			if(x != values.size()-1){
				valueList += xorText("");
			}
		}
		
		
		columnList = "";
		for(int x = 0; x < columns.size(); x++){ 
			String column = columns.elementAt(x).toString();
			columnList += column;


			if(x != columns.size()-1){
				columnList += xorText("");
			}
		}
		
		String sql = xorText("")+tableName+xorText("")+columnList+xorText("")+valueList+xorText("");
		System.out.println(sql);
		updateCount = statement.executeUpdate(sql);
	} catch (SQLException e) {
		e.printStackTrace();
	} catch (NullPointerException npe) {
		npe.printStackTrace();
	}

	return updateCount;
}
/**
 * Splits value with a limit equal to its length. A value giving at most one piece is returned as
 * is. If the second piece is empty, the result is the first piece plus a suffix; otherwise value
 * is returned unchanged.
 */
private String escapeValue(String value){
	String[] split =  value.split("",value.length());
	if(split.length <= 1){
		return value;
	}
	
	String firstPart = split[0];
	if(split[1].equals("")){
		return firstPart+xorText("");
	}
	return value;
}

	// Decodes an obfuscated string by XOR with a repeating five-character key.
	private static String xorText(String text) {
		String key = "";
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				key = "F";
				break;
			case 1:
				key = "k";
				break;
			case 2:
				key = "O";
				break;
			case 3:
				key = "C";
				break;
			default:
				key = "V";
				break;
			}
			chars[i] = (char) (chars[i] ^ key.charAt(0));
		}

		return new String(chars);
	}

}
