package su.obvaza.cashserver.core.cashregistry.domain;

import java.util.Objects;

/**
 * Both fields are final, and there is no stored id field.
 */
public class SecurityPermission {
    private final SecurityObject securityObject;
    private final int permission;

    public SecurityPermission(SecurityObject securityObject, int permission) {
        this.securityObject = securityObject;
        this.permission = permission;
    }

    /**
     * Derived from the security object's id and the permission value, so a permission read back
     * from the table has the id it was stored under.
     */
    public Integer getId() {
        // Objects.hash gives 31 * (31 + id hash) + permission, so a null object with permission 1
        // gives 962. Equal pairs share an id.
        return Objects.hash(securityObject == null ? null : securityObject.getId(), permission);
    }

    public SecurityObject getSecurityObject() {
        return securityObject;
    }

    public int getPermission() {
        return permission;
    }
}
