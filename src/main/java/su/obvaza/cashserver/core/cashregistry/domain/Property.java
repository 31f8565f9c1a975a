/*
 * Catalogue entity with no fields; its repository keys it by String.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

public class Property {
}
