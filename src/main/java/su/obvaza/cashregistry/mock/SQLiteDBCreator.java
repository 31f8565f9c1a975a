/*
 * Creates the SQLite tables for security objects, roles, permissions, role-permission links, web
 * users and user-role links, then adds a default web user. The data source lives in a static field
 * that is filled through the instance setter. A bean must therefore have been configured with
 * setDataSource before the static createDatabase is called. Running it again is harmless because
 * every table is created only if missing.
 */
package su.obvaza.cashregistry.mock;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class SQLiteDBCreator {

    private static final Logger log = LoggerFactory.getLogger(SQLiteDBCreator.class);

    /**
     * Static, so all instances and the static createDatabase share one data source; the most
     * recent setDataSource call wins.
     */
    private static DataSource dataSource;

    /**
     * Создание таблиц БД и учетной записи по умолчанию
     */
    public static void createDatabase() {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        // Each CREATE uses IF NOT EXISTS, so on an existing database the tables and their rows are
        // left as they are.
        String createSecurityObjectTable = "CREATE TABLE IF NOT EXISTS `securityObject` (`id` TEXT NOT NULL UNIQUE, `title` TEXT, `parentId` TEXT, PRIMARY KEY(id));";
        jdbcTemplate.execute(createSecurityObjectTable);
        String createSecurityRoleTable = "CREATE TABLE IF NOT EXISTS `securityRole` ( `id` TEXT NOT NULL UNIQUE, PRIMARY KEY(id));";
        jdbcTemplate.execute(createSecurityRoleTable);
        String createSecurityPermissionTable = "CREATE TABLE IF NOT EXISTS `securityPermission` ( `id` INTEGER NOT NULL UNIQUE, `permission` INTEGER, `securityObjectId` TEXT, PRIMARY KEY(id));";
        jdbcTemplate.execute(createSecurityPermissionTable);
        String createSecurityRolePermissionsTable = "CREATE TABLE IF NOT EXISTS `securityRolePermissions` ( `securityRoleId` TEXT NOT NULL, `securityPermissionId` INTEGER NOT NULL);";
        jdbcTemplate.execute(createSecurityRolePermissionsTable);
        String createWebUserTable = "CREATE TABLE IF NOT EXISTS `webUser` ( `id` TEXT NOT NULL UNIQUE, `password` TEXT NOT NULL, PRIMARY KEY(id));";
        jdbcTemplate.execute(createWebUserTable);
        String createWebUserRolesTable = "CREATE TABLE IF NOT EXISTS `webUserRoles` ( `webUserId` TEXT NOT NULL, `securityRoleId` TEXT NOT NULL, PRIMARY KEY(webUserId, securityRoleId));";
        jdbcTemplate.execute(createWebUserRolesTable);
        String insertDefaultUser = "INSERT INTO `webUser` ( `id`, `password` ) VALUES ('admin', 'admin');";
        // webUser.id is the primary key, so on a second run this insert fails; any exception here
        // is taken to mean the account already exists and is only logged.
        try {
            jdbcTemplate.execute(insertDefaultUser);
        } catch (Exception e) {
            // Учетная запись уже есть
            log.info("WebUser admin already exist.");
        }
    }

    /**
     * @param dataSource the dataSource to set
     */
    public void setDataSource(DataSource dataSource) {
        SQLiteDBCreator.dataSource = dataSource;
    }

    /**
     * @return the dataSource
     */
    public DataSource getDataSource() {
        return dataSource;
    }

}
