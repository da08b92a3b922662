package app.factory;

import android.content.Context;

import app.player.BasePlayer;
import app.player.MediaPlayerController;

/**
 * Makes the player of a decode type: 0 hardware, 1 software, 2 the system MediaPlayer, 3 sound
 * only (MediaPlayerController's types).
 */
public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static BasePlayer createPlayer(int type, Context context) {
        return new MediaPlayerController(type, context);
    }
}
