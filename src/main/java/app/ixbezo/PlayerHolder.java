/*
 * Mutable slot for the current BasePlayer; player stays null until assigned.
 */
package app.ixbezo;

import app.player.BasePlayer;

public final class PlayerHolder {
    public BasePlayer player;
}
