/*
 * Runs parameterised SQL through the connection context from Repository.getCurrentContext, binding
 * parameters by type and reading rows either into Object arrays or into objects built by a
 * matching constructor. Statements are prepared outside the context's monitor, but execution, row
 * reading and closing happen while synchronized on that context. Both the query and update paths
 * send failures through error, which traces them and flags lost connections.
 */
package com.hp.nis.idm.common;

import com.hp.clay.ConnectionContext;
import com.hp.clay.Repository;
import com.hp.clay.RepositoryError;
import com.hp.clay.StorableObject;

import java.lang.reflect.Constructor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QueryExecutor {

	/**
	 * Returns each row as a raw Object[] of column values.
	 */
	public static List<Object[]> executeQuery(String query, Collection<? extends Object> queryParameters, List<Class> columnTypes) {
		return executeQuery(query, queryParameters, columnTypes, Object[].class);
	}
	
	/**
	 * columnTypes may be null or shorter than the column count for Object[] results, and the
	 * remaining columns use getObject. For any other returnType it must list the constructor's
	 * exact classes, e.g. [String.class, Long.class] needs a public (String, Long) constructor,
	 * not (String, long).
	 */
	public static <T> List<T> executeQuery(String query, Collection<? extends Object> queryParameters, List<Class> columnTypes, Class<T> returnType) {
		ConnectionContext context = Repository.getCurrentContext();
		PreparedStatement stmt = null;
		List<T> list = new ArrayList<T>();
		try {
			stmt = context.prepareStatement(query);
			if (queryParameters != null) {
				setParameters(stmt, queryParameters);
			}
			synchronized (context) {
				ResultSet result = stmt.executeQuery();
				int columnCount = result.getMetaData().getColumnCount();
				while (result.next()) {
					// A fresh array for each row, because for Object[] results the array itself
					// becomes the list element.
					Object[] values = new Object[columnCount];
					for (int i = 0; i < columnCount; i++) {
						if (columnTypes != null && i<columnTypes.size()) {
							// getValue follows JDBC getter rules, so a SQL NULL in a Long or
							// Integer column becomes 0, while a String column gives null.
							values[i] = getValue(result, columnTypes.get(i), i+1);
						} else {
							values[i] = result.getObject(i+1);
						}
					}
					T element = null;
					if (returnType != Object[].class) {
						Class[] parameterTypes = columnTypes.toArray(new Class[columnCount]);
						Constructor<T> c = returnType.getConstructor(parameterTypes);
						element = c.newInstance(values);
					} else {
						element = (T) values;
					}
					
					list.add(element);
				}
				// Under JDBC, closing the statement also closes its result set.
				stmt.close();
			}
		}
		catch (SQLException sq) {
			// SQL errors close the statement and are rethrown as RepositoryError; so is any other
			// exception, such as a return type without the matching constructor.
			sq.printStackTrace();
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) { 
					e.printStackTrace();
				}
			}
			// RepositoryError is thrown with no throws clause, so callers see it as unchecked.
			throw error("Unable to execute query", sq, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ce) {
					ce.printStackTrace();
				}
			}
			throw error("Unable to execute query", new SQLException(e), null);
		}
		return list;
	}
	
	/**
	 * Uses the same prepare, bind and synchronized execution as executeQuery; the affected-row
	 * count is discarded.
	 */
	public static void executeUpdate(String query, Collection<? extends Object> parameters) {
		ConnectionContext context = Repository.getCurrentContext();
		PreparedStatement stmt = null;
		try {
			stmt = context.prepareStatement(query);
			if (parameters != null) {
				setParameters(stmt, parameters);
			}
			synchronized (context) {
				stmt.executeUpdate();
				stmt.close();
			}
		}
		catch (SQLException sq) {
			sq.printStackTrace();
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			throw error("Unable to execute update", sq, null);
		}
	}
	
	/**
	 * JDBC indices start at 1 and advance once per element in iteration order, so the collection's
	 * order must match the placeholders; other types, including null elements, go through
	 * setObject.
	 */
	private static void setParameters(PreparedStatement stmt, Collection<? extends Object> parameters) throws SQLException {
		int index=1;
		for(Object object : parameters) {
			if (object instanceof String) {
				stmt.setString(index++, (String)object);
				continue;
			} else if (object instanceof Long) {
				stmt.setLong(index++, (Long)object);
				continue;
			} else if (object instanceof Integer) {
				stmt.setInt(index++, (Integer)object);
				continue;
			} else if (object instanceof Double) {
				stmt.setDouble(index++, (Double)object);
				continue;
			} else if (object instanceof Float) {
				stmt.setFloat(index++, (Float)object);
				continue;
			}
			stmt.setObject(index++, object);
		}
	}
	
	/**
	 * index is the 1-based column; classes not listed here, such as Date, fall back to getObject.
	 */
	private static Object getValue(ResultSet result, Class _class, int index) throws SQLException {
		if (_class == String.class) {
			return result.getString(index);
		} else if (_class == Long.class) {
			return result.getLong(index);
		} else if (_class == Integer.class) {
			return result.getInt(index);
		} else if (_class == Double.class) {
			return result.getDouble(index);
		} else if (_class == Float.class) {
			return result.getFloat(index);
		} else if (_class == Boolean.class) {
			return result.getBoolean(index);
		} else if (_class == Byte.class) {
			return result.getByte(index);
		} else if (_class == Short.class) {
			return result.getShort(index);
		}
		return result.getObject(index);
	}
	
    /**
     * Traces the message, the cause and the error at level 1, and also prints a notice to stdout
     * when StorableObject.isConnectionLost reports a lost connection; the caller throws the
     * returned error.
     */
    private static RepositoryError error(String message, SQLException sqlException, StorableObject object)
    {
        RepositoryError error = new RepositoryError(message, sqlException, null);
        Repository.trace(1, error.toString());
        if(sqlException != null)
            Repository.trace(1, sqlException);
        Repository.trace(1, error);
        if(StorableObject.isConnectionLost(sqlException))
        {
            String suicideNote = (new StringBuilder()).append("Suicide!!!\nIssuing immediate event notification due to ").append(sqlException).append(".  Waiting any further would have ").append("disasterous consequences.").toString();
            Repository.trace(1, suicideNote);
            System.out.println(suicideNote);
        }
        return error;
    }
}
