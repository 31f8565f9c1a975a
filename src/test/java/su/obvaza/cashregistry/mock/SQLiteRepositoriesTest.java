/*
 * Integration tests for the SQLite repositories. Each test gets a fresh database file, wires the
 * four repositories in the chain permissions over objects, roles over permissions, users over
 * roles, creates the schema and stores a parent and child security object. Tests then save, find,
 * count and delete through the repositories, using raw COUNT queries to check the link tables.
 * JUnit builds a new instance per test, so the field initialisers also run once per test.
 */
package su.obvaza.cashregistry.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityObject;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;

/** The SQLite repositories wired over a new database file, as the README's example wires them. */
public class SQLiteRepositoriesTest {
    /**
     * Gives each test its own folder, removed afterwards, so every test starts on an empty
     * database file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DriverManagerDataSource dataSource;
    private SecurityObjectRepositoryMock objects = new SecurityObjectRepositoryMock();
    private SecurityPermissionRepositoryMock permissions = new SecurityPermissionRepositoryMock();
    private SecurityRoleRepositoryMock roles = new SecurityRoleRepositoryMock();
    private WebUserRepositoryMock users = new WebUserRepositoryMock();
    private SecurityObject parent = new SecurityObject("reports");
    private SecurityObject child = new SecurityObject("reports.sales");

    @Before
    public void wire() throws Exception {
        dataSource = new DriverManagerDataSource("jdbc:sqlite:" + folder.newFile("test.db"));
        // The creator instance exists only to receive the data source; the static createDatabase
        // call comes last, after every repository is wired.
        new SQLiteDBCreator().setDataSource(dataSource);
        objects.setDataSource(dataSource);
        permissions.setDataSource(dataSource);
        permissions.setObjectRepository(objects);
        roles.setDataSource(dataSource);
        roles.setPermissionRepository(permissions);
        users.setDataSource(dataSource);
        users.setRoleRepository(roles);
        SQLiteDBCreator.createDatabase();
        parent.setTitle("Reports");
        child.setParent(parent);
        // Both objects go in one batch, so each test starts with the two security objects the
        // counts below rely on.
        objects.save(Arrays.asList(parent, child));
    }

    /**
     * Saves a role with the given permissions and returns what save returns; with no permissions
     * Arrays.asList gives an empty list, not null.
     */
    private SecurityRole role(String name, SecurityPermission... rolePermissions) {
        SecurityRole role = new SecurityRole(name);
        role.setPermissions(Arrays.asList(rolePermissions));
        return roles.save(role);
    }

    /**
     * Counts rows with raw SQL to check link tables that have no repository query; the name is
     * concatenated into the SQL, and callers pass only fixed table names.
     */
    private int rows(String table) {
        return new JdbcTemplate(dataSource).queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    @Test
    public void createDatabaseMakesAdminAndKeepsRowsWhenRunAgain() {
        // createDatabase is expected to seed an admin user; a second run must leave one user and
        // the two fixture objects, neither duplicating nor dropping rows.
        assertEquals("admin", users.findByNameAndPassword("admin", "admin").getName());
        SQLiteDBCreator.createDatabase();
        assertEquals(1, users.count());
        assertEquals(2, objects.count());
    }

    @Test
    public void securityObjectsAreSavedFoundCountedAndDeleted() {
        SecurityObject found = objects.findById("reports.sales");
        assertEquals("Reports", found.getParent().getTitle());
        assertEquals("reports.sales", objects.findByParentId("reports").get(0).getId());
        assertEquals(2, objects.count());
        assertTrue(objects.exists("reports"));
        objects.delete(found);
        assertFalse(objects.exists("reports.sales"));
    }

    @Test
    public void permissionsAreSavedFoundListedAndDeleted() {
        SecurityPermission permission = permissions.save(new SecurityPermission(child, 2));
        assertEquals(2, permissions.findById(permission.getId()).getPermission());
        SecurityPermission listed = permissions.findAll().get(0);
        assertEquals("reports", listed.getSecurityObject().getParent().getId());
        permissions.delete(listed);
        assertEquals(0, permissions.count());
    }

    @Test
    public void rolesAreSavedFoundListedAndDeletedWithTheirLinks() {
        role("manager", permissions.save(new SecurityPermission(child, 1)));
        assertEquals("reports.sales", roles.findByName("manager").getPermissions().get(0).getSecurityObject().getId());
        assertEquals(1, roles.findAll().get(0).getPermissions().size());
        assertTrue(roles.exists("manager"));
        // Deleting by name is expected to remove the role's rows in securityRolePermissions too,
        // leaving zero.
        roles.delete("manager");
        assertFalse(roles.exists("manager"));
        assertEquals(0, rows("securityRolePermissions"));
    }

    @Test
    public void webUsersAreSavedFoundLoggedInListedAndDeleted() {
        WebUser user = new WebUser();
        user.setName("cashier");
        user.setPassword("secret");
        user.setSecurityRoles(Arrays.asList(role("manager"), role("seller")));
        users.save(user);
        assertEquals(2, users.findOne("cashier").getSecurityRoles().size());
        assertEquals("secret", users.findByNameAndPassword("cashier", "secret").getPassword());
        assertNull(users.findByNameAndPassword("cashier", "wrong"));
        // findAll also lists the seeded admin, expected to have no roles, so the total is the
        // cashier's 2 plus 0.
        int listedRoles = 0;
        for (WebUser listed : users.findAll()) {
            listedRoles += listed.getSecurityRoles().size();
        }
        assertEquals(2, listedRoles);
        users.delete(user);
        assertFalse(users.exists("cashier"));
        assertEquals(0, rows("webUserRoles"));
    }

    @Test
    public void batchOfSecurityObjectsIsOneTransaction() {
        try {
            // The second object has a null id and should make the save throw; the check below
            // expects orders, listed first, to be rolled back with it.
            objects.save(Arrays.asList(new SecurityObject("orders"), new SecurityObject(null)));
            fail("an object with a null id was stored");
        } catch (RuntimeException expected) {
            assertFalse(objects.exists("orders"));
        }
    }

    @Test
    public void savingRoleAgainReplacesItsPermissions() {
        SecurityPermission view = permissions.save(new SecurityPermission(child, 1));
        // The first save gives manager permissions 1 and 2; saving again with only view must
        // replace the list, leaving one permission whose value is 1.
        role("manager", view, permissions.save(new SecurityPermission(child, 2)));
        role("manager", view);
        List<SecurityPermission> stored = roles.findByName("manager").getPermissions();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getPermission());
    }

    @Test
    public void missingIdsGiveNullAndDeletedRolesAreNotListed() {
        assertNull(objects.findOne("missing"));
        // No permission is saved in this test, so id 42 has no row and both lookups give null.
        assertNull(permissions.findOne(42));
        assertNull(permissions.findById(42));
        assertNull(roles.findOne("missing"));
        WebUser admin = users.findOne("admin");
        admin.setSecurityRoles(Collections.singletonList(role("manager")));
        users.save(admin);
        // Deleting a role the admin holds is expected to drop it from the admin's role list as
        // well.
        roles.delete("manager");
        assertTrue(users.findOne("admin").getSecurityRoles().isEmpty());
    }
}
