// Stand-in for the BasePopup library (not served by any registry): only the members this app calls.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {
    static final long DURATION_MS = 300;

    private AnimationHelper() {
    }

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    /** Builds a translation animation from a {@link TranslationConfig}. */
    public static class AnimationBuilder {
        private TranslationConfig translation;

        public AnimationBuilder withTranslation(TranslationConfig config) {
            this.translation = config;
            return this;
        }

        /** The show animation, or null when no translation was set. */
        public Animation toShow() {
            return build(false);
        }

        /** The dismiss animation, or null when no translation was set. */
        public Animation toDismiss() {
            return build(true);
        }

        private Animation build(boolean keepEndState) {
            if (translation == null) {
                return null;
            }
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, translation.fromY,
                    Animation.RELATIVE_TO_SELF, translation.toY);
            animation.setDuration(DURATION_MS);
            // A dismissed view stays at its end position until the window is removed.
            animation.setFillAfter(keepEndState);
            return animation;
        }
    }
}
