package app.audioconvert;

/**
 * What a conversion reports to its listeners: started, progress, success (the file) or error.
 */
public abstract class ConvertResult {
}
