/*
 * Pairs two untyped lists created empty; being final, they are only ever filled, never replaced.
 */
package app.model;

import java.util.ArrayList;

public final class ResultHolder {

    public final ArrayList items = new ArrayList<>();

    public final ArrayList extraItems = new ArrayList<>();
}
