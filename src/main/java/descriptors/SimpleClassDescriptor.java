package descriptors;

import java.util.List;

/** A class node holding its name and its member list as given. */
public final class SimpleClassDescriptor implements ClassDescriptor {
    private final String name;
    private final List members;

    public SimpleClassDescriptor(String name, List members) {
        this.name = name;
        this.members = members;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public List members() {
        return members;
    }
}
