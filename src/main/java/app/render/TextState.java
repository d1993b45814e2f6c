package app.render;

/** The text state of a PDF render state (font, size, position). */
public final class TextState {
}
