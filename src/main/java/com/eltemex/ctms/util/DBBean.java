package com.eltemex.ctms.util;

import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTools;

import java.sql.Connection;

/**
 * The ctms beans' connection source: the same jdbc/ctmsDS data source that DBTools uses.
 */
public class DBBean {

    public static Connection getConnection() throws UserException {
        return DBTools.getConnection();
    }
}
