package table;

import android.content.Context;

import io.noties.markwon.MarkwonPlugin;

/**
 * Stand-in for the table plugin of the markdown renderer whose package prefix the decompiler cut
 * off (see renderer.RendererBuilder): draws tables through Markwon's TablePlugin.
 */
public class TablePlugin {
    public static MarkwonPlugin obtain(Context context) {
        return io.noties.markwon.ext.tables.TablePlugin.create(context);
    }
}
