/*
 * Command-line demo of the SQLite security repositories. It points one data source at the database
 * file named by the first argument and wires the repositories in a chain: permissions over
 * objects, roles over permissions, users over roles. It then creates the schema and stores a
 * two-level object tree, one permission and a manager role. Finally it logs in with the name and
 * password arguments, gives that user the role, and prints the roles and permissions read back
 * from the database.
 */
import java.util.Arrays;
import java.util.Collections;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

import su.obvaza.cashregistry.mock.SQLiteDBCreator;
import su.obvaza.cashregistry.mock.SecurityObjectRepositoryMock;
import su.obvaza.cashregistry.mock.SecurityPermissionRepositoryMock;
import su.obvaza.cashregistry.mock.SecurityRoleRepositoryMock;
import su.obvaza.cashregistry.mock.WebUserRepositoryMock;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityObject;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;

/** Usage: Example <database file> <name> <password> */
public class Example {
    public static void main(String[] args) {
        DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:sqlite:" + args[0]);

        SQLiteDBCreator creator = new SQLiteDBCreator();
        creator.setDataSource(dataSource);
        SecurityObjectRepositoryMock objects = new SecurityObjectRepositoryMock();
        objects.setDataSource(dataSource);
        SecurityPermissionRepositoryMock permissions = new SecurityPermissionRepositoryMock();
        permissions.setDataSource(dataSource);
        permissions.setObjectRepository(objects);
        SecurityRoleRepositoryMock roles = new SecurityRoleRepositoryMock();
        roles.setDataSource(dataSource);
        roles.setPermissionRepository(permissions);
        WebUserRepositoryMock users = new WebUserRepositoryMock();
        users.setDataSource(dataSource);
        users.setRoleRepository(roles);

        // Runs only after the creator and every repository have the data source, the same order
        // the test fixture uses.
        SQLiteDBCreator.createDatabase();

        SecurityObject reports = new SecurityObject("reports");
        reports.setTitle("Reports");
        SecurityObject sales = new SecurityObject("reports.sales");
        sales.setTitle("Sales report");
        sales.setParent(reports);
        objects.save(Arrays.asList(reports, sales));
        // The returned permission is the one the role links to; its id is a hash of the object id
        // reports.sales and the value 1.
        SecurityPermission view = permissions.save(new SecurityPermission(sales, 1));
        SecurityRole manager = new SecurityRole("manager");
        manager.setPermissions(Collections.singletonList(view));
        roles.save(manager);

        WebUser user = users.findByNameAndPassword(args[1], args[2]);
        // A name and password that match no user give null, so the demo stops before touching
        // roles.
        if (user == null) {
            System.out.println("Wrong name or password");
            return;
        }
        user.setSecurityRoles(Collections.singletonList(manager));
        users.save(user);

        // Reads the user back by name instead of reusing the in-memory object, so the output shows
        // what was stored.
        for (SecurityRole role : users.findOne(user.getName()).getSecurityRoles()) {
            System.out.println(user.getName() + " has role " + role.getName());
            for (SecurityPermission permission : role.getPermissions()) {
                SecurityObject object = permission.getSecurityObject();
                // For the manager role this prints "  permission 1 on reports.sales (Sales report,
                // under reports)".
                System.out.println("  permission " + permission.getPermission() + " on " + object.getId()
                        + " (" + object.getTitle() + ", under " + object.getParent().getId() + ")");
            }
        }
    }
}
