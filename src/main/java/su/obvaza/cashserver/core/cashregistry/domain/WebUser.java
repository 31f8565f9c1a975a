/*
 * Web account holding a name, a password and a list of security roles. Every field is null until
 * its setter runs, and the role getter returns the held list itself rather than a copy.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import java.util.List;

public class WebUser {
    private String name;
    private String password;
    private List<SecurityRole> securityRoles;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<SecurityRole> getSecurityRoles() {
        return securityRoles;
    }

    public void setSecurityRoles(List<SecurityRole> securityRoles) {
        this.securityRoles = securityRoles;
    }
}
