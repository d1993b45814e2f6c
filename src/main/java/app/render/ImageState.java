package app.render;

/** The image state of a PDF render state. */
public final class ImageState {
}
