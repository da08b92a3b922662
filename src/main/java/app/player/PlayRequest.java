package app.player;

/**
 * An open that waits for the render surface (SurfaceBinder.openWhenReady): a PlayerTask.
 */
public interface PlayRequest {
}
