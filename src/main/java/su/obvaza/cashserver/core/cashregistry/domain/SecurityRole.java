/*
 * Role holding a name and a list of permissions. The no-argument constructor leaves both null
 * until the setters run, and the permission getter returns the held list itself, so changes made
 * through it reach the role.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import java.util.List;

public class SecurityRole {
    private String name;
    private List<SecurityPermission> permissions;

    public SecurityRole() {
    }

    public SecurityRole(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id the role is stored under: the same as its name.
     */
    public String getRoleName() {
        return name;
    }

    public List<SecurityPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<SecurityPermission> permissions) {
        this.permissions = permissions;
    }
}
