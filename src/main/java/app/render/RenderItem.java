package app.render;

/** One drawn item of a page (text, image or path) in RenderState.items. */
public interface RenderItem {
}
