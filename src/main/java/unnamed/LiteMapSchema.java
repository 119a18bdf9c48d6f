/*
 * Implements MapSchema, which has no members, so this class adds no behaviour.
 */
package unnamed;

public final class LiteMapSchema implements MapSchema {
}
