package code;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * Stand-in for the code plugin of the markdown renderer whose package prefix the decompiler cut
 * off (see renderer.RendererBuilder). Code spans and blocks are drawn by Markwon's CorePlugin, which
 * Markwon.builder always adds, so this plugin only names the feature.
 */
public class CodePlugin extends AbstractMarkwonPlugin {
    public static CodePlugin obtain() {
        return new CodePlugin();
    }
}
