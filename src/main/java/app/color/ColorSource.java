package app.color;

/** Something with a colour that listeners can follow. */
public interface ColorSource {
    void addListener(ColorListener listener);

    void removeListener(ColorListener listener);

    int getColor();
}
