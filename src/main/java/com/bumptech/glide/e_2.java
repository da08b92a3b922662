package com.bumptech.glide;

/**
 * The project names this class under an obfuscated name: the base of an earphone recording's transfer
 * state in the storage list (waiting, downloading, paused, completed, failed). Written from its callers;
 * they only tell the states apart by type.
 */
public abstract class e_2 {
}
