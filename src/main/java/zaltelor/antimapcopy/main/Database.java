package zaltelor.antimapcopy.main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The MySQL connection for Storage, opened from the Storage settings in config.yml.
 */
public class Database {

	private static Connection con;

	/**
	 * Opens the connection and creates the table when it is missing. A failure is only printed; the
	 * plugin goes on without a connection.
	 */
	public static void main() {
		try {
			if (con != null) {
				con.close();
			}
			con = null;
			con = DriverManager.getConnection("jdbc:mysql://" + Config.Ip + ":" + Config.Port + "/" + Config.Datenbank, Config.User, Config.Passwort);
			execute("CREATE TABLE IF NOT EXISTS AntiMapCopy (Id VARCHAR(16) PRIMARY KEY, Owner VARCHAR(36) NOT NULL)").close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one statement with the values as its parameters. The caller closes it.
	 */
	static PreparedStatement execute(String sql, String... values) throws SQLException {
		if (con == null) {
			throw new SQLException("No MySQL connection");
		}
		PreparedStatement statement = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setString(i + 1, values[i]);
		}
		statement.execute();
		return statement;
	}
}
