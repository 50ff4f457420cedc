package heading;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * Stand-in for the heading plugin of the markdown renderer whose package prefix the decompiler cut
 * off (see renderer.RendererBuilder). Headings are drawn by Markwon's CorePlugin, which
 * Markwon.builder always adds, so this plugin only names the feature.
 */
public class HeadingPlugin extends AbstractMarkwonPlugin {
    public static HeadingPlugin obtain() {
        return new HeadingPlugin();
    }
}
