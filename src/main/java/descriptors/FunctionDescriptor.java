package descriptors;

import java.util.List;

/** A named function node and its argument nodes (see com.bumptech.glide.c.f). */
public final class FunctionDescriptor {
    public final String name;
    public final List arguments;

    public FunctionDescriptor(String name, List arguments) {
        this.name = name;
        this.arguments = arguments;
    }
}
