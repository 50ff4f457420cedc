package quote;

import android.content.Context;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * Stand-in for the quote plugin of the markdown renderer whose package prefix the decompiler cut
 * off (see renderer.RendererBuilder). Block quotes are drawn by Markwon's CorePlugin, which
 * Markwon.builder always adds, so this plugin only names the feature.
 */
public class QuotePlugin extends AbstractMarkwonPlugin {
    public static QuotePlugin obtain(Context context) {
        return new QuotePlugin();
    }
}
