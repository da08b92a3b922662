package descriptors;

import java.util.List;

/** A named class node whose members are function nodes (see com.bumptech.glide.c.e). */
public interface ClassDescriptor {
    String name();

    List members();
}
