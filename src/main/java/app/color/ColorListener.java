package app.color;

/** Hears a colour change of a ColorSource. */
public interface ColorListener {
    void onColorChanged(int color, boolean colorChanged, boolean lazyNotify);
}
