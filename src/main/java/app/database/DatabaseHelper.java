package app.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DatabaseHelper {
	
	static DatabaseHelper instance = null;
	public static String defaultUrl = decodeString("");

	public DatabaseHelper() {
	}

	public static DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper(defaultUrl);
		}
		return instance;
	}
	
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
						col.addElement((rs.getString(i)));
					}
				}
				table.addElement(col);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return table;
	}
	public Vector queryValues(String sql) {
		ResultSet rs = null;
		Vector row = null;
		Vector table = null;
		try {
			Statement st = connection.createStatement();
			rs = st.executeQuery(decodeString("") + sql);
			
			table = new Vector<Vector<String>>();
			row = new Vector<String>();
			for (int i = 1 ; i < rs.getMetaData().getColumnCount() + 1 ; i++) {
				rs.beforeFirst();
				while (rs.next()) {
					if (rs.getString(i) != null) {
					row.addElement(rs.getString(i));
					}
				}
				table.addElement(row);
			}

		}
		catch(SQLException e){
			e.printStackTrace();
		}
		return row;
	}
	
	public Vector queryRows(String sql) {
		Vector table = queryColumns(sql);
		Vector element = null;
		Vector row = new Vector();
		
		for (int j = 0; table != null && j < ((Vector) table.elementAt(0)).size() - 1; j++) {
			element = new Vector();
			for (int i = 0; i < table.size(); i++) {
				element.addElement(((Vector)table.elementAt(i)).elementAt(j));
			}
			row.addElement(element);
		}
		return row;
	}

	public String queryFirstValue(String column, String sql) {
		ResultSet rs = null;
		Vector result = new Vector();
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
						value = (rs.getString(i));
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public void execute(String query) {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.executeUpdate(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Vector queryColumnValues(String query) {
		ResultSet rs = null;
		String temp = "";
		Vector table = new Vector();
			if (query != null) {
			try {
				Statement st = connection.createStatement();
				rs = st.executeQuery(query);
				for (int i=1; i<rs.getMetaData().getColumnCount()+1; i++) {
					for (rs.beforeFirst(); rs.next();) {
						if (rs.getString(i) == null)
							continue;
						if (rs.getString(i).equals(temp))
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
	
	public Vector queryColumnValuesWithBlanks(String query) {
		ResultSet rs = null;
		String temp = "";
		Vector table = new Vector();
			if (query != null) {
			try {
				Statement st = connection.createStatement();
				rs = st.executeQuery(query);
				boolean valueSet = false;
				for (int i=1; i<rs.getMetaData().getColumnCount()+1; i++) {
					for (rs.beforeFirst(); rs.next();) {
						if (rs.getString(i) == null) {
							table.addElement(temp);
						}
						else {
							table.addElement(rs.getString(i));
						}
						valueSet = true;
					}
					// without any row, each column contributes one blank
					if (!valueSet){
						table.addElement(temp);
					 }
				}   			
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return table;
	}
	
	public Vector queryNonNullValues(String query) {
		ResultSet rs = null;
		String temp = "";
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
	
	public DatabaseHelper(String url) {
		DatabaseConnection dc = new DatabaseConnection(url);
		connection = dc.getConnection();
	}
		
	private Connection connection;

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
	
	public Vector queryTable(String sql){
		Vector row = new Vector();				// A row in the result
		Vector table = new Vector();			// A vector of rows
		Vector resultSets = new Vector();		// Set of result sets
		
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
					row = new Vector();
				}
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			} 
		}
		return table;
	}
		
	public static void main(String[] args) {
		Vector table = new Vector();
		new DatabaseHelper(decodeString(""));

	}

	public Vector queryColumnTable(String sql){
		Vector col = new Vector();				// A col in the result
		Vector table = new Vector();			// A vector of cols
		Vector resultSets = new Vector();		// Set of result sets
		
		if (sql != null) {
			try{
				ResultSet result = connection.createStatement().executeQuery(sql);
				
				// Write result to table
				ResultSetMetaData meta = result.getMetaData();
				for (int row=1; row <= meta.getColumnCount(); row++) {
					for (result.beforeFirst(); result.next();) {
						String value = result.getString(row);
						if(result.getString(row) == null){
							col.addElement(decodeString(""));
						}
						else if(!result.getString(row).equals("")){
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
		Vector resultSets = new Vector();		// Set of result sets
		
		String sql = decodeString("") + table + decodeString("") 
		+ value + decodeString("") + key + decodeString("") 
		+ match + "";
		
		if (value != null) if (table != null) 
			if (key != null) if (match != null) {
			try{
				ResultSet result = connection.createStatement().executeQuery(sql);
				
				// Write result to row
				ResultSetMetaData meta = result.getMetaData();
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
	
	public Vector transpose(Vector v){
		Vector value = null;
		Vector row = new Vector();
		
		for (int i=0; i<((Vector)v.elementAt(0)).size()-1; i++) {
			value = new Vector();
			for (int j=0; j<v.size(); j++) {
				value.addElement(((Vector)v.elementAt(j)).elementAt(i));
			}
			row.addElement(value);
		}
		return row;
	}
	
	public int insertRow(String tableName, Vector columns) {
	  Statement statement = null;
	  int isUpdated = 0;
	  try {
	  	statement = connection.createStatement();
	  	columnList = "";
	  	for (int i=0;i<columns.size();i++){
	  		String columnName = columns.elementAt(i).toString();
	  		
	  		columnList = columnList + "" 
	  		+ escapeName(columnName) 
	  		+ "";
	  			
	  		if(i != (columns.size()-1)){
	  	  		columnList = columnList + decodeString("");
	  		}
	  	}

	    isUpdated = statement.executeUpdate(
	    		decodeString("") 
	    		+ tableName + decodeString("") + columnList + decodeString(""));
	  } catch (SQLException e) {
	    e.printStackTrace();
	  }
	  catch (NullPointerException npe){
		  npe.printStackTrace();
	  }
	  return isUpdated;
	}
	
	public int updateRow(String tableName, Vector cells, Vector values) {
	  Statement statement = null;
	  int isUpdated = 0;
	  try {
	  	statement = connection.createStatement();
	  	columnList = "";
	  	for (int i=0;i<values.size();i++){
	  		String columnName = values.elementAt(i).toString();
	  		
	  		columnList = columnList + "" 
	  		+ escapeName(columnName) 
	  		+ "";
	  			
	  		if(i != (values.size()-1)){
	  	  		columnList = columnList + decodeString("");
	  		}
	  	}
	  	
	  	valueList = "";
	  	for (int i=0; 
	  	i<cells.size(); 
	  	i++){
	  		String value = cells.elementAt(i).toString();
	  		valueList = valueList + value;
	  			
	  		if(i != cells.size()-1){
	  	  		valueList = valueList + decodeString("");
	  		}
	  	}

	    String s = decodeString("") 
	    		+ tableName + decodeString("") + valueList + decodeString("")
	    		+ columnList + decodeString("");
	    System.out.println(s);
	    isUpdated = statement.executeUpdate(s);
	  } catch (SQLException e) {
	    e.printStackTrace();
	  }
	  catch (NullPointerException npe){
		  npe.printStackTrace();
	  }
	  return isUpdated;
	}
	
	private String columnList = "";
	private String valueList = "";

	/*
	 * Splits the column name; when the second part is empty the first part
	 * is rebuilt with a suffix, otherwise the name is returned unchanged.
	 */
	private String escapeName(String columnName) {
		String nameArray[] = columnName.split(decodeString(""), columnName.length());
		if(nameArray.length > 1){
			String firstChar = nameArray[0];
			String secondChar = nameArray[1];
			if(!secondChar.equals("")){
				return columnName;
			}
			else{
				return firstChar + decodeString("");
			}
		}
		else{
			return columnName;
		}
	}
	private static String decodeString(String name) {
		char[] xmlChar = name.toCharArray();

		for (int i = 0; i < xmlChar.length; i++) {
			xmlChar[i] ^= i % 5 == 0 ? '}' : i % 5 == 1 ? '@' : i % 5 == 2 ? '}'
					: i % 5 == 3 ? 'J' : '\u001e';
		}
		return new String(xmlChar);
	}
}
