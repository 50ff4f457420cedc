package link;

import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

/**
 * Stand-in for the link plugin of the markdown renderer whose package prefix the decompiler cut off
 * (see renderer.RendererBuilder). Markdown links are drawn by Markwon's CorePlugin; this one also
 * makes bare web addresses clickable, through Markwon's LinkifyPlugin.
 */
public class LinkPlugin {
    public static MarkwonPlugin obtain() {
        return LinkifyPlugin.create();
    }
}
