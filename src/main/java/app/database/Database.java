package app.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Database
{
    private Connection connection;
    static Database instance;
    private String valuesPart;
    private String columnsPart;
    
    public Database() {
        this.valuesPart = "";
        this.columnsPart = "";
    }
    
    public static Database getInstance(final String url) {
        Database existing = Database.instance;
        if (Database2.abortFlag == 0) {
            if (existing == null) {
                Database.instance = new Database(url);
                return Database.instance;
            }
            existing = Database.instance;
        }
        return existing;
    }
    
    public Database(final String url) {
        this.valuesPart = "";
        this.columnsPart = "";
        this.connection = new DatabaseConnection(url).getConnection();
    }
    
    public Vector queryColumns(final String query) {
        final int abortFlag = Database2.abortFlag;
        Vector result = null;
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(xorText("") + query);
            result = new Vector<Object>();
            for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1; ++i) {
                final Vector<String> column = new Vector<String>();
                if (abortFlag != 0) {
                    return result;
                }
                resultSet.beforeFirst();
                while (resultSet.next()) {
                    if (resultSet.getString(i) != null) {
                        column.addElement(resultSet.getString(i));
                    }
                }
                result.addElement(column);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public Vector queryFlat(final String query) {
        final int abortFlag = Database2.abortFlag;
        Vector result = null;
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(xorText("") + query);
            result = new Vector<Object>();
            for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                resultSet.beforeFirst();
                while (resultSet.next()) {
                    if (resultSet.getString(i) != null) {
                        result.addElement(resultSet.getString(i));
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public Vector queryTransposed(final String query) {
        final int abortFlag = Database2.abortFlag;
        final Vector columns = this.queryColumns(query);
        final Vector rows = new Vector<Vector>();
        for (int i = 0; columns != null && i < ((Vector)columns.elementAt(0)).size() - 1; ++i) {
            final Vector row = new Vector<Object>();
            if (abortFlag != 0) {
                return row;
            }
            for (int j = 0; j < columns.size(); ++j) {
                row.addElement(((Vector)columns.elementAt(j)).elementAt(i));
            }
            rows.addElement(row);
        }
        return rows;
    }
    
    public String queryFirstValue(final String s, final String s2) {
        final int abortFlag = Database2.abortFlag;
        String value = null;
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(xorText("") + s + xorText("") + s2 + "");
            for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                resultSet.beforeFirst();
                while (resultSet.next()) {
                    if (resultSet.getString(i) != null) {
                        value = resultSet.getString(i);
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return value;
    }
    
    public void execute(final String query) {
        try {
            final Statement statement = this.connection.createStatement();
            statement.executeUpdate(query);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    public Vector queryNonEmptyValues(final String query) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        if (query != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(query);
                for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                    resultSet.beforeFirst();
                    while (resultSet.next()) {
                        final String value = resultSet.getString(i);
                        if (value != null && !value.equals("")) {
                            result.addElement(resultSet.getString(i));
                        }
                    }
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    
    public Vector queryValuesWithBlanks(final String query) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        if (query != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(query);
                // Stays set once any row has been read, so only an empty result gets one blank per column
                boolean hadRow = false;
                for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                    resultSet.beforeFirst();
                    while (resultSet.next()) {
                        if (resultSet.getString(i) == null) {
                            result.addElement("");
                        }
                        else {
                            result.addElement(resultSet.getString(i));
                        }
                        hadRow = true;
                    }
                    if (!hadRow) {
                        result.addElement("");
                    }
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    
    public Vector queryMatchingValues(final String table, final String column, final String value, final String attribute) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        if (table == null || (abortFlag == 0 && (column == null || value == null || attribute == null))) {
            return result;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(xorText("") + column + xorText("") + table + xorText("") + value + xorText("") + attribute + "");
            for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                resultSet.beforeFirst();
                while (resultSet.next()) {
                    if (resultSet.getString(i) != null) {
                        result.addElement(resultSet.getString(i));
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public Vector queryMatchingValuesWithBlanks(final String table, final String column, final String value, final String attribute) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        if (table == null || (abortFlag == 0 && (column == null || value == null || attribute == null))) {
            return result;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(xorText("") + column + xorText("") + table + xorText("") + value + xorText("") + attribute + "");
            // Stays set once any non-null value has been read, so later columns get no trailing blank
            boolean foundValue = false;
            for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                resultSet.beforeFirst();
                while (resultSet.next()) {
                    if (resultSet.getString(i) != null) {
                        result.addElement(resultSet.getString(i));
                        foundValue = true;
                    }
                    else {
                        result.addElement("");
                    }
                }
                if (!foundValue) {
                    result.addElement("");
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public Vector queryJoinedValues(final String table, final String where, final String returnedValue) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        if (table == null || (abortFlag == 0 && (where == null || returnedValue == null))) {
            return result;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(xorText("") + where + xorText("") + table + xorText("") + where + xorText("") + returnedValue + xorText(""));
            for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                resultSet.beforeFirst();
                while (resultSet.next()) {
                    if (resultSet.getString(i) != null) {
                        result.addElement(resultSet.getString(i));
                    }
                    else {
                        result.addElement("");
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public Vector queryFirstColumn(final String query) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        if (query != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(query);
                for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                    resultSet.beforeFirst();
                    while (resultSet.next()) {
                        if (resultSet.getString(i) != null) {
                            result.addElement(resultSet.getString(i));
                        }
                    }
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    
    public boolean executeStatement(final String update) {
        if (Database2.abortFlag == 0) {
            if (update == null) {
                return false;
            }
            System.out.println(xorText("") + update);
        }
        try {
            final Statement statement = this.connection.createStatement();
            final int updateCount = statement.executeUpdate(update);
            System.out.println(xorText("") + updateCount);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    public Vector queryRows(final String query) {
        final int abortFlag = Database2.abortFlag;
        Vector<String> row = new Vector<String>();
        final Vector<Vector<String>> rows = new Vector<Vector<String>>();
        if (query != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(query);
                final ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next() && abortFlag == 0) {
                    for (int i = 1; i <= metaData.getColumnCount(); ++i) {
                        final String value = resultSet.getString(i);
                        if (value == null || value.equals("")) {
                            row.addElement(xorText(""));
                        }
                        else {
                            row.addElement(value);
                        }
                    }
                    rows.addElement(row);
                    row = new Vector<String>();
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return rows;
    }
    
    public Vector queryColumnsByRow(final String query) {
        final int abortFlag = Database2.abortFlag;
        final Vector<Vector<String>> columns = new Vector<Vector<String>>();
        if (query != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(query);
                final ResultSetMetaData metaData = resultSet.getMetaData();
                for (int i = 1; i <= metaData.getColumnCount(); ++i) {
                    resultSet.beforeFirst();
                    final Vector<String> column = new Vector<String>();
                    if (abortFlag != 0) {
                        return column;
                    }
                    while (resultSet.next()) {
                        final String value = resultSet.getString(i);
                        if (value == null || value.equals("")) {
                            column.addElement(xorText(""));
                        }
                        else {
                            column.addElement(value);
                        }
                    }
                    columns.addElement(column);
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return columns;
    }
    
    public Vector queryWhereCondition(final String table, final String item, final String whereField, final String whereValue) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> result = new Vector<String>();
        final String query = xorText("") + item + xorText("") + table + xorText("") + whereField + xorText("") + whereValue + "";
        if (table == null || (abortFlag == 0 && (item == null || whereField == null || whereValue == null))) {
            return result;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(query);
            final ResultSetMetaData metaData = resultSet.getMetaData();
            while (resultSet.next() && abortFlag == 0) {
                for (int i = 1; i <= metaData.getColumnCount(); ++i) {
                    final String value = resultSet.getString(i);
                    if (value == null || value.equals("")) {
                        result.addElement(xorText(""));
                    }
                    else {
                        result.addElement(value);
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public Vector transposeRows(final Vector columns) {
        final int abortFlag = Database2.abortFlag;
        final Vector rows = new Vector<Vector>();
        for (int i = 0; i < ((Vector)columns.elementAt(0)).size() - 1; ++i) {
            final Vector row = new Vector<Object>();
            if (abortFlag != 0) {
                return row;
            }
            for (int j = 0; j < columns.size(); ++j) {
                row.addElement(((Vector)columns.elementAt(j)).elementAt(i));
            }
            rows.addElement(row);
        }
        return rows;
    }
    
    public int insertValues(final String table, final Vector values) {
        final int abortFlag = Database2.abortFlag;
        int updateCount = 0;
        try {
            final Statement statement = this.connection.createStatement();
            this.valuesPart = "";
            for (int i = 0; i < values.size(); ++i) {
                final String value = values.elementAt(i).toString();
                this.valuesPart = this.valuesPart + "" + this.escapeValue(value) + "";
                if (abortFlag != 0) {
                    break;
                }
                if (i != values.size() - 1) {
                    this.valuesPart += xorText("");
                }
            }
            updateCount = statement.executeUpdate(xorText("") + table + xorText("") + this.valuesPart + xorText(""));
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        return updateCount;
    }
    
    public int insertRow(final String table, final Vector columns, final Vector values) {
        final int abortFlag = Database2.abortFlag;
        int updateCount = 0;
        try {
            final Statement statement = this.connection.createStatement();
            this.valuesPart = "";
            for (int i = 0; i < values.size(); ++i) {
                final String value = values.elementAt(i).toString();
                this.valuesPart = this.valuesPart + "" + this.escapeValue(value) + "";
                if (abortFlag != 0) {
                    break;
                }
                if (i != values.size() - 1) {
                    this.valuesPart += xorText("");
                }
            }
            this.columnsPart = "";
            for (int i = 0; i < columns.size(); ++i) {
                final String column = columns.elementAt(i).toString();
                this.columnsPart += column;
                if (abortFlag != 0) {
                    break;
                }
                if (i != columns.size() - 1) {
                    this.columnsPart += xorText("");
                }
            }
            final String sql = xorText("") + table + xorText("") + this.columnsPart + xorText("") + this.valuesPart + xorText("");
            System.out.println(sql);
            updateCount = statement.executeUpdate(sql);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        return updateCount;
    }
    
    private String escapeValue(final String value) {
        final int abortFlag = Database2.abortFlag;
        final String[] split = value.split("", value.length());
        if (abortFlag == 0) {
            if (split.length <= 1) {
                return value;
            }
            if (split[1].equals("")) {
                return split[0] + xorText("");
            }
            return value;
        }
        return split[1];
    }
    
    // Decodes an XOR-obfuscated string literal
    private static String xorText(final String text) {
        final char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            char key;
            switch (i % 5) {
                case 0: {
                    key = '\u0003';
                    break;
                }
                case 1: {
                    key = 'B';
                    break;
                }
                case 2: {
                    key = '}';
                    break;
                }
                case 3: {
                    key = '\u0018';
                    break;
                }
                default: {
                    key = 't';
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        return new String(charArray);
    }
}
