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
    
    public static Database getInstance(final String s) {
        Database existing = Database.instance;
        if (Database2.abortFlag == 0) {
            if (existing == null) {
                Database.instance = new Database(s);
                return Database.instance;
            }
            existing = Database.instance;
        }
        return existing;
    }
    
    public Database(final String s) {
        this.valuesPart = "";
        this.columnsPart = "";
        this.connection = new DatabaseConnection(s).getConnection();
    }
    
    public Vector queryColumns(final String s) {
        final int abortFlag = Database2.abortFlag;
        Vector vector = null;
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet executeQuery = statement.executeQuery(xorText("") + s);
            vector = new Vector<Object>();
            for (int i = 1; i < executeQuery.getMetaData().getColumnCount() + 1; ++i) {
                final Vector<String> vector2 = new Vector<String>();
                if (abortFlag != 0) {
                    return vector;
                }
                executeQuery.beforeFirst();
                while (executeQuery.next()) {
                    if (executeQuery.getString(i) != null) {
                        vector2.addElement(executeQuery.getString(i));
                    }
                }
                vector.addElement(vector2);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
    
    public Vector queryFlat(final String s) {
        final int abortFlag = Database2.abortFlag;
        Vector vector = null;
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet executeQuery = statement.executeQuery(xorText("") + s);
            final Vector vector2 = new Vector<Vector>();
            vector = new Vector<Object>();
            for (int i = 1; i < executeQuery.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                executeQuery.beforeFirst();
                while (executeQuery.next()) {
                    if (executeQuery.getString(i) != null) {
                        vector.addElement(executeQuery.getString(i));
                    }
                }
                vector2.addElement(vector);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
    
    public Vector queryTransposed(final String s) {
        final int abortFlag = Database2.abortFlag;
        final Vector queryColumns = this.queryColumns(s);
        final Vector vector = new Vector<Vector>();
        for (int i = 0; queryColumns != null && i < ((Vector)queryColumns.elementAt(0)).size() - 1; ++i) {
            final Vector vector2 = new Vector<Object>();
            if (abortFlag != 0) {
                return vector2;
            }
            for (int j = 0; j < queryColumns.size(); ++j) {
                vector2.addElement(((Vector)queryColumns.elementAt(j)).elementAt(i));
            }
            vector.addElement(vector2);
        }
        return vector;
    }
    
    public String queryFirstValue(final String s, final String s2) {
        final int abortFlag = Database2.abortFlag;
        String value = null;
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet executeQuery = statement.executeQuery(xorText("") + s + xorText("") + s2 + "");
            for (int i = 1; i < executeQuery.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                executeQuery.beforeFirst();
                while (executeQuery.next()) {
                    if (executeQuery.getString(i) != null) {
                        value = executeQuery.getString(i);
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return value;
    }
    
    public void execute(final String s) {
        try {
            final Statement statement = this.connection.createStatement();
            statement.executeUpdate(s);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    public Vector queryNonEmptyValues(final String s) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        if (s != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(s);
                for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                    resultSet.beforeFirst();
                    while (resultSet.next()) {
                        final String string = resultSet.getString(i);
                        if (string != null && !string.equals("")) {
                            vector.addElement(resultSet.getString(i));
                        }
                    }
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return vector;
    }
    
    public Vector queryValuesWithBlanks(final String s) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        if (s != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(s);
                // Stays set once any row has been read, so only an empty result gets one blank per column
                boolean hadRow = false;
                for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                    resultSet.beforeFirst();
                    while (resultSet.next()) {
                        if (resultSet.getString(i) == null) {
                            vector.addElement("");
                        }
                        else {
                            vector.addElement(resultSet.getString(i));
                        }
                        hadRow = true;
                    }
                    if (!hadRow) {
                        vector.addElement("");
                    }
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return vector;
    }
    
    public Vector queryMatchingValues(final String s, final String value, final String s2, final String value2) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        if (s == null || (abortFlag == 0 && (value == null || s2 == null || value2 == null))) {
            return vector;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet executeQuery = statement.executeQuery(xorText("") + value + xorText("") + s + xorText("") + s2 + xorText("") + value2 + "");
            for (int i = 1; i < executeQuery.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                executeQuery.beforeFirst();
                while (executeQuery.next()) {
                    if (executeQuery.getString(i) != null) {
                        vector.addElement(executeQuery.getString(i));
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
    
    public Vector queryMatchingValuesWithBlanks(final String s, final String value, final String s2, final String value2) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        if (s == null || (abortFlag == 0 && (value == null || s2 == null || value2 == null))) {
            return vector;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet executeQuery = statement.executeQuery(xorText("") + value + xorText("") + s + xorText("") + s2 + xorText("") + value2 + "");
            // Stays set once any non-null value has been read, so later columns get no trailing blank
            boolean foundValue = false;
            for (int i = 1; i < executeQuery.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                executeQuery.beforeFirst();
                while (executeQuery.next()) {
                    if (executeQuery.getString(i) != null) {
                        vector.addElement(executeQuery.getString(i));
                        foundValue = true;
                    }
                    else {
                        vector.addElement("");
                    }
                }
                if (!foundValue) {
                    vector.addElement("");
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
    
    public Vector queryJoinedValues(final String s, final String s2, final String s3) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        if (s == null || (abortFlag == 0 && (s2 == null || s3 == null))) {
            return vector;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet executeQuery = statement.executeQuery(xorText("") + s2 + xorText("") + s + xorText("") + s2 + xorText("") + s3 + xorText(""));
            for (int i = 1; i < executeQuery.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                executeQuery.beforeFirst();
                while (executeQuery.next()) {
                    if (executeQuery.getString(i) != null) {
                        vector.addElement(executeQuery.getString(i));
                    }
                    else {
                        vector.addElement("");
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
    
    public Vector queryFirstColumn(final String s) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        if (s != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(s);
                for (int i = 1; i < resultSet.getMetaData().getColumnCount() + 1 && abortFlag == 0; ++i) {
                    resultSet.beforeFirst();
                    while (resultSet.next()) {
                        if (resultSet.getString(i) != null) {
                            vector.addElement(resultSet.getString(i));
                        }
                    }
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return vector;
    }
    
    public boolean executeStatement(final String s) {
        if (Database2.abortFlag == 0) {
            if (s == null) {
                return false;
            }
            System.out.println(xorText("") + s);
        }
        try {
            final Statement statement = this.connection.createStatement();
            final int executeUpdate = statement.executeUpdate(s);
            System.out.println(xorText("") + executeUpdate);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    public Vector queryRows(final String s) {
        final int abortFlag = Database2.abortFlag;
        Vector<String> vector = new Vector<String>();
        final Vector<Vector<String>> vector3 = new Vector<Vector<String>>();
        if (s != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(s);
                final ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next() && abortFlag == 0) {
                    for (int i = 1; i <= metaData.getColumnCount(); ++i) {
                        final String string = resultSet.getString(i);
                        if (string == null || string.equals("")) {
                            vector.addElement(xorText(""));
                        }
                        else {
                            vector.addElement(string);
                        }
                    }
                    vector3.addElement(vector);
                    vector = new Vector<String>();
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return vector3;
    }
    
    public Vector queryColumnsByRow(final String s) {
        final int abortFlag = Database2.abortFlag;
        final Vector<Vector<String>> vector5 = new Vector<Vector<String>>();
        if (s != null) {
            try {
                final Statement statement = this.connection.createStatement();
                final ResultSet resultSet = statement.executeQuery(s);
                final ResultSetMetaData metaData = resultSet.getMetaData();
                for (int i = 1; i <= metaData.getColumnCount(); ++i) {
                    resultSet.beforeFirst();
                    final Vector<String> vector6 = new Vector<String>();
                    if (abortFlag != 0) {
                        return vector6;
                    }
                    while (resultSet.next()) {
                        final String string = resultSet.getString(i);
                        if (string == null || string.equals("")) {
                            vector6.addElement(xorText(""));
                        }
                        else {
                            vector6.addElement(string);
                        }
                    }
                    vector5.addElement(vector6);
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return vector5;
    }
    
    public Vector queryWhereCondition(final String s, final String value, final String s2, final String value2) {
        final int abortFlag = Database2.abortFlag;
        final Vector<String> vector = new Vector<String>();
        final String s3 = xorText("") + value + xorText("") + s + xorText("") + s2 + xorText("") + value2 + "";
        if (s == null || (abortFlag == 0 && (value == null || s2 == null || value2 == null))) {
            return vector;
        }
        try {
            final Statement statement = this.connection.createStatement();
            final ResultSet resultSet = statement.executeQuery(s3);
            final ResultSetMetaData metaData = resultSet.getMetaData();
            while (resultSet.next() && abortFlag == 0) {
                for (int n = 1; n <= metaData.getColumnCount(); ++n) {
                    final String string = resultSet.getString(n);
                    if (string == null || string.equals("")) {
                        vector.addElement(xorText(""));
                    }
                    else {
                        vector.addElement(string);
                    }
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
    
    public Vector transposeRows(final Vector vector) {
        final int abortFlag = Database2.abortFlag;
        final Vector vector2 = new Vector<Vector>();
        for (int i = 0; i < ((Vector)vector.elementAt(0)).size() - 1; ++i) {
            final Vector vector3 = new Vector<Object>();
            if (abortFlag != 0) {
                return vector3;
            }
            for (int j = 0; j < vector.size(); ++j) {
                vector3.addElement(((Vector)vector.elementAt(j)).elementAt(i));
            }
            vector2.addElement(vector3);
        }
        return vector2;
    }
    
    public int insertValues(final String s, final Vector vector) {
        final int abortFlag = Database2.abortFlag;
        int executeUpdate = 0;
        try {
            final Statement statement = this.connection.createStatement();
            this.valuesPart = "";
            for (int i = 0; i < vector.size(); ++i) {
                final String s2 = vector.elementAt(i).toString();
                this.valuesPart = this.valuesPart + "" + this.escapeValue(s2) + "";
                if (abortFlag != 0) {
                    break;
                }
                if (i != vector.size() - 1) {
                    this.valuesPart += xorText("");
                }
            }
            final String valuesPart = this.valuesPart;
            executeUpdate = statement.executeUpdate(xorText("") + s + xorText("") + valuesPart + xorText(""));
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        return executeUpdate;
    }
    
    public int insertRow(final String s, final Vector vector, final Vector vector2) {
        final int abortFlag = Database2.abortFlag;
        int n = 0;
        try {
            final Statement statement = this.connection.createStatement();
            this.valuesPart = "";
            for (int i = 0; i < vector2.size(); ++i) {
                final String s2 = vector2.elementAt(i).toString();
                this.valuesPart = this.valuesPart + "" + this.escapeValue(s2) + "";
                if (abortFlag != 0) {
                    break;
                }
                if (i != vector2.size() - 1) {
                    this.valuesPart += xorText("");
                }
            }
            this.columnsPart = "";
            for (int i = 0; i < vector.size(); ++i) {
                final String s2 = vector.elementAt(i).toString();
                this.columnsPart += s2;
                if (abortFlag != 0) {
                    break;
                }
                if (i != vector.size() - 1) {
                    this.columnsPart += xorText("");
                }
            }
            final String valuesPart = this.valuesPart;
            final String s4 = xorText("") + s + xorText("") + this.columnsPart + xorText("") + valuesPart + xorText("");
            System.out.println(s4);
            n = statement.executeUpdate(s4);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        return n;
    }
    
    private String escapeValue(final String s) {
        final int abortFlag = Database2.abortFlag;
        final String[] split = s.split("", s.length());
        if (abortFlag == 0) {
            if (split.length <= 1) {
                return s;
            }
            if (split[1].equals("")) {
                return split[0] + xorText("");
            }
            return s;
        }
        return split[1];
    }
    
    // Decodes an XOR-obfuscated string literal
    private static String xorText(final String s) {
        final char[] charArray = s.toCharArray();
        final int length = charArray.length;
        for (int i = 0; i < length; ++i) {
            char c2;
            switch (i % 5) {
                case 0: {
                    c2 = '\u0003';
                    break;
                }
                case 1: {
                    c2 = 'B';
                    break;
                }
                case 2: {
                    c2 = '}';
                    break;
                }
                case 3: {
                    c2 = '\u0018';
                    break;
                }
                default: {
                    c2 = 't';
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ c2);
        }
        return new String(charArray);
    }
}
