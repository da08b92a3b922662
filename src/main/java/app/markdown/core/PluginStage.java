package app.markdown.core;

/** A plugin of the markdown view's assembly: configure runs once for each, before the chain is built. */
public interface PluginStage {
    void configure();
}
