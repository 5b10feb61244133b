package app.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Database2 {

	private Connection connection;
	static Database2 instance = null;
	static int abortFlag = 0;

	private String valueList = "";
	private String columnList = "";

	public Database2(){
		
	}
	public static Database2 getInstance(String driver){
		if(instance == null){
			instance = new Database2(driver);
		}
		
		return instance;
	}
	
	public Database2(String driver){
		connection = new DatabaseConnection(driver).getConnection();
	
	}
	
	public Vector queryColumns(String query){
		
		Vector result = null;
		try {
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(xorText("")+query);
			result = new Vector();
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				Vector temp = new Vector();
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(!(resultSet.getString(i) == null))
						temp.addElement(resultSet.getString(i));
				}
				result.addElement(temp);
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	public Vector queryRecords(String query){
		
		Vector allCollumns = null;
		Vector result = null;
		try {
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(xorText("")+query);
			allCollumns = new Vector();
			result = new Vector();
			
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(!(resultSet.getString(i) == null))
						result.addElement(resultSet.getString(i));
				}
				allCollumns.addElement(result);
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	

	public Vector queryTransposed(String query){
		
		Vector orig = queryColumns(query);
		
		Vector result = new Vector();
		
		
		for(int j = 0; orig != null && j < ((Vector) orig.elementAt(0)).size()-1; j++){ //rows

			Vector temp = new Vector();

			for(int i = 0; i < orig.size(); i++){ // columns
				temp.addElement(((Vector)orig.elementAt(i)).elementAt(j));
				}
			result.addElement(temp);
			}
		
		
		return result;
		
	}
	
	
	public String queryValue(String deviceTable, String domainPropertyName){
		
		Vector result = new Vector();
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
	
	
	public Vector queryColumnValues(String columnName){
		if(columnName == null) return new Vector();
		Vector result = new Vector();
		try {
			
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(columnName);
			boolean lastState = false;
			for(int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; i++){
				resultSet.beforeFirst();
				while(resultSet.next()){
					if(resultSet.getString(i) == null){
						continue;
					}
					if(!resultSet.getString(i).equals("")){
						result.addElement(resultSet.getString(i));
						lastState = true;
					}
				}
				
			}
			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return result;
		
	}
	
	
public Vector queryColumnValuesPadded(String columnName){
		if(columnName == null) return new Vector();
		Vector result = new Vector();
		boolean addStatus = false;
		try {
			
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(columnName);
			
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
		System.out.println(xorText("")+update);
		Statement statement = connection.createStatement();
		int updateCount = statement.executeUpdate(update);
		System.out.println(xorText("")+updateCount);
		
		
	} catch (SQLException e) {

		e.printStackTrace();
	}
	return success;
}




public Vector queryRowStrings(String query){
	
	Vector outerVector = new Vector();
	Vector innerVector = new Vector();
	Vector values = new Vector();
	
	if(query != null){
		try {
		
			Statement statement = connection.createStatement();
			
			ResultSet resultSet = statement.executeQuery(query); 
			
			ResultSetMetaData metaData = resultSet.getMetaData();
			while(resultSet.next()){
			
				for(int i=1; i<=metaData.getColumnCount(); i++){ 
						if(resultSet.getString(i) == null){
							outerVector.addElement(xorText(""));
						}
						else if(!resultSet.getString(i).equals("")){
							outerVector.addElement(resultSet.getString(i));
						}
						else{
							outerVector.addElement(xorText(""));
						}
				}
				values.addElement(outerVector);
				outerVector = new Vector();

			}

			
		} catch (SQLException e) {

		e.printStackTrace();
	}
	}
	
	return values;
	
}

public static void main(String[] args){
	Vector result = new Vector();
	Database2 test = new Database2((xorText("")));
	
	
}

public Vector queryRowsByColumn(String query){
	Vector outerVector = null;
	Vector innerVector =  new Vector();
	Vector values = new Vector();
	if(query != null){
	try {
	
		Statement statement = connection.createStatement();
		
		ResultSet resultSet = statement.executeQuery(query); 
		
		ResultSetMetaData metaData = resultSet.getMetaData();
		for(int i=1; i<=metaData.getColumnCount(); i++){
		resultSet.beforeFirst();
		outerVector = new Vector();
			while(resultSet.next()){
					if(resultSet.getString(i) == null){
						outerVector.addElement(xorText(""));
					}
					else if(!resultSet.getString(i).equals("")){
						outerVector.addElement(resultSet.getString(i));
					}
					else{
						outerVector.addElement(xorText(""));
					}
			}
			values.addElement(outerVector);
	
		}
	
		
	} catch (SQLException e) {

	e.printStackTrace();
	}
}

return values;
	}

public Vector queryMatching(String table, String item, String whereField, String whereValue){


	Vector outerVector = new Vector();
	Vector innerVector = new Vector();
	
	String query = xorText("")+item+xorText("")+table+xorText("")+whereField+xorText("")+whereValue+"";
	if(whereField != null && whereValue != null && item != null && table != null){
		try {
			Statement statement = connection.createStatement();
			
			ResultSet resultSet = statement.executeQuery(query); 
			
			ResultSetMetaData metaData = resultSet.getMetaData();
			while(resultSet.next()){
			
				for(int i=1; i<=metaData.getColumnCount(); i++){ 
						if(resultSet.getString(i) == null){
							outerVector.addElement(xorText(""));
						}
						else if(!resultSet.getString(i).equals("")){
							outerVector.addElement(resultSet.getString(i));
						}
						else{
							outerVector.addElement(xorText(""));
						}
				}

			}

			
		} catch (SQLException e) {

		e.printStackTrace();
	}
	}

return outerVector;
}

public Vector transpose(Vector orig){ 

	
	Vector result = new Vector();
	
	for(int j = 0; j < ((Vector) orig.elementAt(0)).size()-1; j++){ //rows

		Vector temp = new Vector();


		for(int i = 0; i < orig.size(); i++){ // columns
			temp.addElement(((Vector)orig.elementAt(i)).elementAt(j));
			}
		result.addElement(temp);
		}
	
	return result;
}

public int insert(String tableName, Vector values){
	String defaultValue = "";

	
	int success = 0;
	Statement statement;

	try {
		
		statement = connection.createStatement();
		
		valueList = "";
		for(int x = 0; x < values.size(); x++){ 
			String tmp = values.elementAt(x).toString();
			valueList += (defaultValue)+quoteName(tmp)+defaultValue;


			if(x != values.size()-1){
				valueList += xorText("");
			}
		}
		success = statement.executeUpdate(xorText("")+tableName+xorText("")+valueList+xorText(""));
	} catch (SQLException e) {
		e.printStackTrace();
	} catch (NullPointerException npe) {
		npe.printStackTrace();
	}

	return success;
}

public int insertWithColumns(String tableName, Vector values, Vector columns){
	String defaultValue = "";

	int success = 0;
	Statement statement;
	try {
		
		statement = connection.createStatement();
		
		valueList = "";
		for(int x = 0; x < columns.size(); x++){ 
			String tmp = columns.elementAt(x).toString();
			valueList += defaultValue+quoteName(tmp)+defaultValue;


			if(x != columns.size()-1){
				valueList += xorText("");
			}
		}
		
		
		columnList = "";
		for(int x = 0; x < values.size(); x++){ 
			String tmp = values.elementAt(x).toString();
			columnList += tmp;


			if(x != values.size()-1){
				columnList += xorText("");
			}
		}
		
		String sql = xorText("")+tableName+xorText("")+columnList+xorText("")+valueList+xorText("");
		System.out.println(sql);
		success = statement.executeUpdate(sql);
	} catch (SQLException e) {
		e.printStackTrace();
	} catch (NullPointerException npe) {
		npe.printStackTrace();
	}

	return success;
}
private String quoteName(String name){
	String[] split =  name.split("",name.length());
	if(split.length <= 1){
		return name;
	}
	
	String firstLetter = split[0];
	if(split[1].equals("")){
		return firstLetter+(xorText(""));
	}
	return name;
}

	// Decodes an obfuscated string by XOR with a repeating five-character key.
	private static String xorText(String number) {
		String KEY = "";
		char[] chars = number.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				KEY = "F";
				break;
			case 1:
				KEY = "k";
				break;
			case 2:
				KEY = "O";
				break;
			case 3:
				KEY = "C";
				break;
			default:
				KEY = "V";
				break;
			}
			chars[i] = (char) (chars[i] ^ KEY.charAt(0));
		}

		return new String(chars);
	}

}
