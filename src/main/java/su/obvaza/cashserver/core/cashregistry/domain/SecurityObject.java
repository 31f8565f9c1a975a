/*
 * Node in a tree of secured items. The id is fixed at construction, while title and parent are set
 * later and stay null until then, so a fresh object has no parent.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

public class SecurityObject {
    private final String id;
    private String title;
    private SecurityObject parent;

    public SecurityObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SecurityObject getParent() {
        return parent;
    }

    public void setParent(SecurityObject parent) {
        this.parent = parent;
    }
}
