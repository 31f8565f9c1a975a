/*
 * WebUser repository backed by JDBC over the webUser and webUserRoles tables. It joins each user
 * to its role ids and resolves those ids through roleRepository. setDataSource and
 * setRoleRepository must be called before use. Each data method builds a fresh JdbcTemplate from
 * dataSource and stores it in the shared field. save depends on this: it calls delete, which
 * assigns the template that save then uses.
 */
package su.obvaza.cashregistry.mock;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.core.cashregistry.repository.WebUserRepository;

public class WebUserRepositoryMock extends StubRepository<WebUser, String> implements WebUserRepository {
    /**
     * Reassigned by nearly every method. It is read without reassignment only inside save, after
     * delete has set it.
     */
    private JdbcTemplate jdbcTemplate;
    private DataSource dataSource;
    /**
     * Turns role ids from webUserRoles into SecurityRole objects. Ids it cannot resolve are
     * skipped.
     */
    private SecurityRoleRepositoryMock roleRepository;

    /**
     * Matching is done in SQL on both id and the stored password column. It returns null when no
     * row matches.
     */
    public WebUser findByNameAndPassword(String name, String password) {
        return getUser(name, password, true);
    }

    public WebUser getUser(final String name) {
        return getUser(name, null, false);
    }

    /**
     * The left join yields one row per role, or a single row with a null role id. For a user with
     * roles r1 and r2, the first row sets the name, the password and an empty list, then each row
     * adds its role. With no matching rows the name stays null, so the method returns null.
     */
    private WebUser getUser(final String name, String password, boolean checkPassword) {
        jdbcTemplate = new JdbcTemplate(dataSource);
        String query;
        Object[] objects;
        if (!checkPassword) {
            query = "SELECT w.password, wr.securityRoleId FROM webUser w " +
                    "LEFT JOIN webUserRoles wr ON w.id=wr.webUserId WHERE w.id=?;";
            objects = new Object[] {name};
        } else {
            query = "SELECT w.password, wr.securityRoleId FROM webUser w " +
                    "LEFT JOIN webUserRoles wr ON w.id=wr.webUserId WHERE w.id=? AND w.password=?;";
            objects = new Object[] {name, password};
        }
        final WebUser webUser = new WebUser();
        // The mapper is used only for its side effect on webUser; the list that query builds is
        // discarded.
        jdbcTemplate.query(query, objects, new RowMapper<WebUser>() {
            public WebUser mapRow(ResultSet rs, int rowNum) throws SQLException {
                // A null name marks the first row, so the user fields are filled in only once.
                if (webUser.getName() == null) {
                    webUser.setName(name);
                    webUser.setPassword(rs.getString(1));
                    webUser.setSecurityRoles(new ArrayList<SecurityRole>());
                }
                if (rs.getString(2) != null) {
                    SecurityRole role = roleRepository.findOne(rs.getString(2));
                    if (role != null) {
                        webUser.getSecurityRoles().add(role);
                    }
                }
                return webUser;
            }
        });

        return (webUser.getName() == null)? null : webUser;
    }

    /**
     * The id is the user's name.
     */
    public WebUser findOne(String id) {
        return getUser(id);
    }

    @Override
    public long count() {
        jdbcTemplate = new JdbcTemplate(dataSource);
        return jdbcTemplate.queryForInt("SELECT COUNT(*) FROM webUser;");
    }

    @Override
    public boolean exists(String id) {
        jdbcTemplate = new JdbcTemplate(dataSource);
        // The user exists when the id query returns at least one row.
        List<String> rows = jdbcTemplate.queryForList("SELECT id FROM webUser WHERE id=?;",
                String.class, new Object[]{id});
        return !rows.isEmpty();
    }

    @Override
    public void delete(String id) {
        // The user row and its role rows are deleted in two separate statements. They are atomic
        // only when run inside save's transaction.
        String query = "DELETE FROM webUser where id=?;";
        jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.update(query, new Object[]{id});

        query = "DELETE FROM webUserRoles where webUserId=?;";
        jdbcTemplate.update(query, new Object[]{id});
    }

    @Override
    public void delete(WebUser user) {
        // The name serves as the key.
        delete(user.getName());
    }

    @Override
    public void deleteAll() {
        // Only webUser rows are removed; webUserRoles is not touched here.
        jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.update("DELETE FROM webUser;");
    }

    @Override
    public Iterable<WebUser> findAll() {
        jdbcTemplate = new JdbcTemplate(dataSource);
        String query = "SELECT w.id, w.password, wr.securityRoleId " +
                "FROM webUser w LEFT JOIN webUserRoles wr ON w.id=wr.webUserId;";

        // Keyed by user id so that the per-role rows merge into one WebUser. Because it is a
        // HashMap, the order of the returned users is not defined.
        final Map<String, WebUser> users = new HashMap<String, WebUser>();

        jdbcTemplate.query(query, new RowMapper<WebUser>() {
            public WebUser mapRow(ResultSet rs, int rowNum) throws SQLException {
                WebUser webUser = null;
                if (users.containsKey(rs.getString(1))) {
                    webUser = users.get(rs.getString(1));
                } else {
                    webUser = new WebUser();
                    webUser.setName(rs.getString(1));
                    webUser.setPassword(rs.getString(2));
                    webUser.setSecurityRoles(new ArrayList<SecurityRole>());
                }

                if (rs.getString(3) != null) {
                    SecurityRole role = roleRepository.findOne(rs.getString(3));
                    if (role != null) {
                        webUser.getSecurityRoles().add(role);
                    }
                }

                // Storing the user after every row registers new users; for users already in the
                // map the put is harmless.
                users.put(rs.getString(1), webUser);
                return webUser;
            }
        });

        return new ArrayList<WebUser>(users.values());
    }

    @Override
    public <S extends WebUser> S save(final S user) {
        // Runs the delete and the inserts in one transaction on dataSource, so a runtime exception
        // rolls back all of them.
        TransactionTemplate transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
        transactionTemplate.execute(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                // Clears the old user row and its roles first so that the role set is replaced
                // rather than merged. It also sets the jdbcTemplate used below.
                delete(user);

                String query = "REPLACE INTO webUser (id, password) values (?, ?);";
                int updateResult = jdbcTemplate.update(query, new Object[]{
                        user.getName(), user.getPassword()
                });

                // Role rows are written only when the user insert reports exactly one affected
                // row.
                if (updateResult == 1) {
                    query = "REPLACE INTO webUserRoles (webUserId, securityRoleId) values (?, ?);";
                    // Each role's name is stored as its securityRoleId, and the read methods look
                    // roles up by that id.
                    for (SecurityRole role : user.getSecurityRoles()) {
                        jdbcTemplate.update(query, new Object[]{
                                user.getName(), role.getName()
                        });
                    }
                    return null;
                }
                return null;
            }
        });
        return user;
    }

    @Override
    public <S extends WebUser> Iterable<S> save(Iterable<S> users) {
        for (S object : users) {
            save(object);
        }
        return users;
    }

    public void setRoleRepository(SecurityRoleRepositoryMock roleRepository) {
        this.roleRepository = roleRepository;
    }

    public SecurityRoleRepositoryMock getRoleRepository() {
        return roleRepository;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
