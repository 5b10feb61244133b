/*
 * Opens JDBC connections to one address fixed at construction, where an empty string means the
 * database.url system property.
 */
package app.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseConnection {

	private String url;

	public DatabaseConnection(String url) {
		// an empty address takes the database.url setting
		if ("".equals(url)) {
			url = System.getProperty("database.url");
		}
		this.url = url;
	}

	/**
	 * Each call opens a new connection; a failure prints the stack trace and returns null.
	 */
	public Connection getConnection() {
		try {
			return DriverManager.getConnection(url);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
