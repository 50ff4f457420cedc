package renderer;

import android.content.Context;
import android.widget.TextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonPlugin;

/**
 * Stand-in for the markdown renderer library whose package prefix the decompiler cut off (packages
 * renderer, heading, link, table, code, list, quote); no served package has these names. It hands
 * the rendering on to Markwon: each plugin is a Markwon plugin, and render calls setMarkdown.
 */
public class RendererBuilder {
    private final Markwon.Builder builder;

    private RendererBuilder(Context context) {
        builder = Markwon.builder(context);
    }

    public static RendererBuilder create(Context context) {
        return new RendererBuilder(context);
    }

    public RendererBuilder add(MarkwonPlugin plugin) {
        builder.usePlugin(plugin);
        return this;
    }

    public Renderer build() {
        return new Renderer(builder.build());
    }

    public static class Renderer {
        private final Markwon markwon;

        private Renderer(Markwon markwon) {
            this.markwon = markwon;
        }

        public void render(TextView textView, String markdown) {
            markwon.setMarkdown(textView, markdown);
        }
    }
}
