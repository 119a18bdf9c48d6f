/*
 * Holds two MapSchema singletons built once at class initialization: a full schema created
 * reflectively by class name and a lite schema constructed directly.
 */
package unnamed;

public final class SchemaProvider {
    public static final MapSchema FULL_SCHEMA = loadFullSchema();
    public static final MapSchema LITE_SCHEMA = new LiteMapSchema();

    public static MapSchema getFullSchema() {
        return FULL_SCHEMA;
    }

    public static MapSchema getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static MapSchema loadFullSchema() {
        try {
            return (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure to find or build the class leaves FULL_SCHEMA null, so getFullSchema can
            // return null.
            return null;
        }
    }
}
