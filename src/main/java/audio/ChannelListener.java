package audio;

/**
 * What a ChatPlaybackCoordinator tells when its playback ends. ChannelBinding is the one kind it
 * hands on: its index says which host (flash record, AI call, the call input view) is told.
 */
public interface ChannelListener {
}
