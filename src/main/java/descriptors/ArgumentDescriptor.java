package descriptors;

/** One argument of a function node; nestedType is the class node it holds, or null. */
public final class ArgumentDescriptor {
    public final String name;
    public final String type;
    public final Object value;
    public final Object extra;
    public final ClassDescriptor nestedType;

    public ArgumentDescriptor(String name, String type, Object value, Object extra, ClassDescriptor nestedType) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.extra = extra;
        this.nestedType = nestedType;
    }
}
