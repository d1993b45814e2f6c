package app.render;

/** The path state of a PDF render state (the path being built). */
public final class PathState {
}
