/*
 * Turns Markdown into plain text through a fixed chain of regex replacements that drop the syntax
 * and keep the text it wraps. The order matters: images go before links so no stray ! is left,
 * table separator rows go before pipes become two-space gaps, and bold goes before italic.
 */
package com.brilalor.todo.utils;

/**
 * markdown转纯文本
 */
public class MarkdownParser {

    public static String cleanMarkdown(String text) {
        // A null text throws. Example: "> **Done** [see](x)" loses the quote marker, the link
        // leaves "see" and the bold leaves "Done", giving "Done see".
        return text
                .replaceAll("(?m)^[ \\t]*```.*$", "")                         // code fences
                .replaceAll("`([^`]*)`", "$1")                                // inline code
                .replaceAll("!\\[([^\\]]*)\\]\\([^)]*\\)", "$1")              // images
                .replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1")               // links
                .replaceAll("(?m)^[ \\t]*#{1,6}[ \\t]*", "")                  // headings
                .replaceAll("(?m)^[ \\t]*>[> \\t]*", "")                      // blockquotes
                .replaceAll("(?m)^[ \\t]*([-*_][ \\t]*){3,}$", "")            // rules
                .replaceAll("(?m)^[ \\t|:-]*-[ \\t|:-]*(\\n|$)", "")        // table separators
                .replaceAll("(?m)^[ \\t]*\\|[ \\t]*|[ \\t]*\\|[ \\t]*$", "")  // table edges
                .replaceAll("[ \\t]*\\|[ \\t]*", "  ")                        // table cells
                .replaceAll("(?m)^[ \\t]*([-*+]|\\d+[.)])[ \\t]+", "")        // list markers
                .replaceAll("(\\*\\*|__)(.+?)\\1", "$2")                       // bold
                .replaceAll("(?<![\\w*])\\*(?!\\s)([^*\\n]+?)\\*", "$1")       // italic
                .replaceAll("(?<!\\w)_([^_\\n]+)_(?!\\w)", "$1")
                .replaceAll("~~(.+?)~~", "$1")                                 // strikethrough
                .replaceAll("\\n{3,}", "\n\n")
                .trim();
    }
}
