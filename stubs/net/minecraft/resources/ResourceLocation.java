// Stand-in for the host's net.minecraft.resources.ResourceLocation: "namespace:path" ids with the host's character rules.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace, path;

    private ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation id = create(namespace, path);
        if (id == null) throw new IllegalArgumentException("Invalid resource location " + namespace + ":" + path);
        return id;
    }

    public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

    /** null when the text is no valid id; no namespace means "minecraft". */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        // A leading colon gives null here because the namespace is empty, whereas the host reads
        // ":path" as minecraft:path.
        return colon < 0 ? create("minecraft", text) : create(text.substring(0, colon), text.substring(colon + 1));
    }

    private static ResourceLocation create(String namespace, String path) {
        boolean valid = namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+");
        return valid ? new ResourceLocation(namespace, path) : null;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
