// Stand-in for the BasePopup library (not served by any registry): only the members this app calls.
package razerdp.util.animation;

/** A vertical translation, as fractions of the view's own height. */
public final class TranslationConfig {
    /** Slides in from below: Y from 1.0 to 0. */
    public static final TranslationConfig FROM_BOTTOM = new TranslationConfig(1f, 0f);
    /** Slides out downwards: Y from 0 to 1.0. */
    public static final TranslationConfig TO_BOTTOM = new TranslationConfig(0f, 1f);

    public final float fromY;
    public final float toY;

    private TranslationConfig(float fromY, float toY) {
        this.fromY = fromY;
        this.toY = toY;
    }
}
