package list;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * Stand-in for the list plugin of the markdown renderer whose package prefix the decompiler cut
 * off (see renderer.RendererBuilder). Lists are drawn by Markwon's CorePlugin, which
 * Markwon.builder always adds, so this plugin only names the feature.
 */
public class ListPlugin extends AbstractMarkwonPlugin {
    public static ListPlugin obtain() {
        return new ListPlugin();
    }
}
