package com.bumptech.glide.manager;

import java.util.List;

/**
 * The application element of a parsed manifest (com.bumptech.glide.c.w): its class name in c_3,
 * requestLegacyExternalStorage in b and its meta-data entries in d (null until the first one).
 */
public final class r_2 {
    public boolean b;
    public String c_3;
    public List d;

    public r_2(int kind) {
    }
}
