/*
 * Turns a Markdown string into styled text for a TextView by editing a SpannableStringBuilder in
 * place: each matched marker is stripped from the text and spans are laid over what remains.
 * renderMarkdown runs three rounds, and each round applies the inline passes (code, links, bold,
 * italic, strikethrough) and then the line-based passes (headers, lists). Every pass takes a
 * snapshot of the text, collects matches into MatchInfo or LinkMatchInfo records, then applies
 * them from last to first, so a replacement never moves an offset still to be used. Inline code is
 * marked with a TypefaceSpan, which isInCode later checks so other passes skip matches that start
 * or end inside code.
 */
package com.brilalor.todo.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvancedMarkdownRenderer {
    
    /**
     * Null or empty input clears the view. If any pass throws, the raw Markdown is shown
     * unformatted instead.
     */
    public static void renderMarkdown(TextView textView, String markdown) {
        if (markdown == null || markdown.isEmpty()) {
            textView.setText("");
            return;
        }
        
        try {
            // Each of the three rounds scans the text the previous round left behind, with that
            // round's markers already removed and its spans kept, so a later round works on text
            // that earlier removals have changed.
            SpannableStringBuilder builder = new SpannableStringBuilder(markdown);
            
            // 多轮处理，确保所有格式都被正确解析
            for (int i = 0; i < 3; i++) {
                // 处理内联格式和块级格式（标题、列表等）
                processAllFormats(builder);
            }
            
            textView.setText(builder);
            // LinkMovementMethod makes the URLSpan ranges added by processLinks respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            textView.setText(markdown);
        }
    }
    
    private static void processAllFormats(SpannableStringBuilder builder) {
        // 按优先级处理：代码 > 链接 > 粗体 > 斜体 > 删除线
        processInlineFormats(builder);
        // Line passes run after the inline ones, so header and list lines are measured after the
        // inline markers on them are gone.
        processBlockFormats(builder);
    }
    
    /**
     * Links are handled before the emphasis passes, so an underscore or asterisk in a URL has
     * already been moved out of the text into the URLSpan and cannot be taken as emphasis.
     */
    private static void processInlineFormats(SpannableStringBuilder builder) {
        // 先处理代码（因为代码内容不应被其他格式处理）
        processInlineCode(builder);
        // 处理链接
        processLinks(builder);
        // 处理粗体
        processBold(builder);
        // 处理斜体
        processItalic(builder);
        // 处理删除线
        processStrikethrough(builder);
    }
    
    private static void processInlineCode(SpannableStringBuilder builder) {
        String text = builder.toString();
        // The lazy group stops at the first closing backtick, and '.' does not match a newline, so
        // code stays on one line. For example, 'a `b` c' gives start 2, end 5 and content 'b';
        // after replacement the text is 'a b c' with the three spans over index 2 to 3.
        Pattern pattern = Pattern.compile("`(.+?)`");
        Matcher matcher = pattern.matcher(text);
        List<MatchInfo> matches = new ArrayList<>();
        
        // 收集所有匹配
        while (matcher.find()) {
            matches.add(new MatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1)
            ));
        }
        
        // 从后向前处理
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchInfo match = matches.get(i);
            
            // 替换文本（移除反引号）
            builder.replace(match.start, match.end, match.content);
            
            int newEnd = match.start + match.content.length();
            
            // 应用代码样式
            builder.setSpan(new TypefaceSpan("monospace"), 
                          match.start, newEnd, 
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // 0xFFF0F0F0 is an opaque light grey in ARGB.
            builder.setSpan(new BackgroundColorSpan(0xFFF0F0F0), 
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // 代码尺寸稍小
            builder.setSpan(new RelativeSizeSpan(0.9f),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    private static void processBold(SpannableStringBuilder builder) {
        String text = builder.toString();
        
        // 处理 **text**
        Pattern pattern = Pattern.compile("\\*\\*([^*]+?)\\*\\*");
        // [^*]+? rejects any asterisk inside, so '**a*b**' is not made bold. The character class
        // also matches newlines, so bold content can run across lines.
        Matcher matcher = pattern.matcher(text);
        List<MatchInfo> matches = new ArrayList<>();
        
        while (matcher.find()) {
            // Both ends are tested, so a match is dropped when its first or last character already
            // lies inside inline code.
            if (isInCode(builder, matcher.start()) || isInCode(builder, matcher.end() - 1)) {
                continue;
            }
            matches.add(new MatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1)
            ));
        }
        
        // 从后向前处理
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchInfo match = matches.get(i);
            
            // 替换文本（移除标记）
            builder.replace(match.start, match.end, match.content);
            
            int newEnd = match.start + match.content.length();
            
            // 应用粗体样式
            builder.setSpan(new StyleSpan(Typeface.BOLD),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // 处理 __text__
        pattern = Pattern.compile("__(.+?)__");
        // The matcher is rebuilt on the current builder text because the ** replacements above
        // shortened it, so the old snapshot positions no longer line up.
        matcher = pattern.matcher(builder.toString());
        matches.clear();
        
        while (matcher.find()) {
            if (isInCode(builder, matcher.start()) || isInCode(builder, matcher.end() - 1)) {
                continue;
            }
            matches.add(new MatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1)
            ));
        }
        
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchInfo match = matches.get(i);
            builder.replace(match.start, match.end, match.content);
            
            int newEnd = match.start + match.content.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    private static void processItalic(SpannableStringBuilder builder) {
        String text = builder.toString();
        
        // 处理 *text*（但不匹配 **text**）
        Pattern pattern = Pattern.compile("(?<!\\*)\\*([^*\\n]+?)\\*(?!\\*)");
        // The lookbehind and lookahead reject an asterisk next to either marker, so a leftover
        // '**' run is not read as italic, and the body may not hold '*' or a newline. For example,
        // 'a *b* c' matches from 2 to 5 with content 'b'.
        Matcher matcher = pattern.matcher(text);
        List<MatchInfo> matches = new ArrayList<>();
        
        while (matcher.find()) {
            if (isInCode(builder, matcher.start()) || isInCode(builder, matcher.end() - 1)) {
                continue;
            }
            matches.add(new MatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1)
            ));
        }
        
        // 从后向前处理
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchInfo match = matches.get(i);
            
            builder.replace(match.start, match.end, match.content);
            
            int newEnd = match.start + match.content.length();
            
            builder.setSpan(new StyleSpan(Typeface.ITALIC),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // 处理 _text_
        pattern = Pattern.compile("_(.+?)_");
        // This runs after the '__' pass in processBold within the same round, so double
        // underscores that matched there are already gone. The body cannot cross a newline.
        matcher = pattern.matcher(builder.toString());
        matches.clear();
        
        while (matcher.find()) {
            if (isInCode(builder, matcher.start()) || isInCode(builder, matcher.end() - 1)) {
                continue;
            }
            matches.add(new MatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1)
            ));
        }
        
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchInfo match = matches.get(i);
            builder.replace(match.start, match.end, match.content);
            
            int newEnd = match.start + match.content.length();
            builder.setSpan(new StyleSpan(Typeface.ITALIC),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    private static void processStrikethrough(SpannableStringBuilder builder) {
        String text = builder.toString();
        // The lazy body ends at the first '~~' after the opening one, and only on the same line.
        Pattern pattern = Pattern.compile("~~(.+?)~~");
        Matcher matcher = pattern.matcher(text);
        List<MatchInfo> matches = new ArrayList<>();
        
        while (matcher.find()) {
            if (isInCode(builder, matcher.start()) || isInCode(builder, matcher.end() - 1)) {
                continue;
            }
            matches.add(new MatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1)
            ));
        }
        
        // 从后向前处理
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchInfo match = matches.get(i);
            
            builder.replace(match.start, match.end, match.content);
            
            int newEnd = match.start + match.content.length();
            
            builder.setSpan(new StrikethroughSpan(),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    private static void processLinks(SpannableStringBuilder builder) {
        String text = builder.toString();
        // Group 1 is the bracketed text and group 2 the target in parentheses. For '[go](target)'
        // the visible text becomes 'go', and the target survives only inside the URLSpan.
        Pattern pattern = Pattern.compile("\\[(.+?)\\]\\((.+?)\\)");
        Matcher matcher = pattern.matcher(text);
        List<LinkMatchInfo> matches = new ArrayList<>();
        
        while (matcher.find()) {
            if (isInCode(builder, matcher.start()) || isInCode(builder, matcher.end() - 1)) {
                continue;
            }
            matches.add(new LinkMatchInfo(
                matcher.start(),
                matcher.end(),
                matcher.group(1),
                matcher.group(2)
            ));
        }
        
        // 从后向前处理
        for (int i = matches.size() - 1; i >= 0; i--) {
            LinkMatchInfo match = matches.get(i);
            
            // 替换文本（只保留链接文本）
            builder.replace(match.start, match.end, match.linkText);
            
            int newEnd = match.start + match.linkText.length();
            
            // 应用链接样式
            builder.setSpan(new URLSpan(match.url),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // 链接颜色
            builder.setSpan(new ForegroundColorSpan(0xFF1A73E8),  // 蓝色
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // 下划线
            builder.setSpan(new UnderlineSpan(),
                          match.start, newEnd,
                          SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    private static void processBlockFormats(SpannableStringBuilder builder) {
        // 处理标题
        processHeaders(builder);
        
        // 处理列表
        processLists(builder);
    }
    
    private static void processHeaders(SpannableStringBuilder builder) {
        String text = builder.toString();
        // A split limit of -1 keeps trailing empty strings, so every newline sits at exactly one
        // array boundary. Because currentPos adds each line's length plus one, it stays equal to
        // the line's offset in the builder.
        String[] lines = text.split("\n", -1);
        int currentPos = 0;
        
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            
            // Requires 1 to 6 '#' followed by at least one whitespace, so '####### x' and '#x' are
            // left as they are.
            if (line.matches("^#{1,6}\\s+.*")) {
                // 计算标题级别
                int level = 0;
                while (level < line.length() && line.charAt(level) == '#') {
                    level++;
                }
                
                // 移除 # 和空格
                int contentStart = level;
                while (contentStart < line.length() && Character.isWhitespace(line.charAt(contentStart))) {
                    contentStart++;
                }
                
                // For '## Title', level is 2, contentStart is 3 and content is 'Title'. The
                // 8-character line in the builder becomes 5 characters, sized 1.6 times and bold.
                String content = line.substring(contentStart);
                int lineStart = currentPos;
                int lineEnd = currentPos + line.length();
                
                // 替换文本
                builder.replace(lineStart, lineEnd, content);
                
                // 更新位置
                int newLineEnd = lineStart + content.length();
                
                // 应用标题样式
                float sizeMultiplier = getHeaderSizeMultiplier(level);
                
                builder.setSpan(new RelativeSizeSpan(sizeMultiplier),
                              lineStart, newLineEnd,
                              SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                builder.setSpan(new StyleSpan(Typeface.BOLD),
                              lineStart, newLineEnd,
                              SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // 更新当前位置（使用新的长度）
                currentPos += content.length();
            } else {
                // 不是标题行，更新位置
                currentPos += line.length();
            }
            
            // 跳过换行符（最后一行除外）
            if (i < lines.length - 1) {
                // This steps over the newline already in the builder, so line breaks are kept
                // as they are across the caller's three passes.
                currentPos += 1;
            }
        }
    }
    
    /**
     * Levels 1 to 5 get shrinking multipliers. Level 6 falls to the default and keeps normal size,
     * but the caller still makes it bold.
     */
    private static float getHeaderSizeMultiplier(int level) {
        switch (level) {
            case 1: return 1.8f;
            case 2: return 1.6f;
            case 3: return 1.4f;
            case 4: return 1.2f;
            case 5: return 1.1f;
            default: return 1.0f;
        }
    }
    
    private static void processLists(SpannableStringBuilder builder) {
        String text = builder.toString();
        String[] lines = text.split("\n", -1);
        int currentPos = 0;
        
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            
            // Matches optional leading whitespace, then a '•', '*' or '-' marker, then at least
            // one whitespace.
            if (line.matches("^\\s*[•*\\-]\\s+.*")) {
                // 无序列表
                int indentLevel = getIndentLevel(line);
                String content = line.replaceFirst("^\\s*[•*\\-]\\s+", "");
                int lineStart = currentPos;
                int lineEnd = currentPos + line.length();
                
                // 替换文本
                builder.replace(lineStart, lineEnd, content);
                
                // The first-line margin is 20 px per indent level plus 30, and wrapped lines get
                // 0. For example, '    - x' (four spaces, level 2) becomes 'x' with a 70 px
                // first-line margin and a bullet with a 15 px gap.
                int newLineEnd = lineStart + content.length();
                
                // 应用缩进
                builder.setSpan(new LeadingMarginSpan.Standard(indentLevel * 20 + 30, 0),
                              lineStart, newLineEnd,
                              SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // 添加项目符号
                builder.setSpan(new BulletSpan(15),
                              lineStart, newLineEnd,
                              SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                currentPos += content.length();
            } else if (line.matches("^\\s*\\d+\\.\\s+.*")) {
                // 有序列表
                int indentLevel = getIndentLevel(line);
                // Ordered items lose their number and dot and get only the same indent, with no
                // bullet and no number span.
                String content = line.replaceFirst("^\\s*\\d+\\.\\s+", "");
                int lineStart = currentPos;
                int lineEnd = currentPos + line.length();
                
                // 替换文本
                builder.replace(lineStart, lineEnd, content);
                
                int newLineEnd = lineStart + content.length();
                
                // 应用缩进
                builder.setSpan(new LeadingMarginSpan.Standard(indentLevel * 20 + 30, 0),
                              lineStart, newLineEnd,
                              SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                currentPos += content.length();
            } else {
                currentPos += line.length();
            }
            
            // 跳过换行符
            if (i < lines.length - 1) {
                // This steps over newlines the same way processHeaders does. Both passes run in
                // each of the caller's three rounds.
                currentPos += 1;
            }
        }
    }
    
    /**
     * Counts leading whitespace characters and halves them, rounding down. One space is level 0,
     * three are level 1, and a tab counts the same as a space.
     */
    private static int getIndentLevel(String line) {
        int count = 0;
        for (int i = 0; i < line.length(); i++) {
            if (Character.isWhitespace(line.charAt(i))) {
                count++;
            } else {
                break;
            }
        }
        return count / 2;
    }
    
    /**
     * Only the character at index is checked. Any TypefaceSpan there counts, and in this class
     * those spans come only from inline code.
     */
    private static boolean isInCode(SpannableStringBuilder builder, int index) {
        return builder.getSpans(index, index + 1, TypefaceSpan.class).length > 0;
    }
    
    // 内部类
    private static class MatchInfo {
        /**
         * Offsets into the text snapshot where the match was found, with end exclusive. content is
         * the captured text without its markers.
         */
        int start, end;
        String content;
        
        MatchInfo(int start, int end, String content) {
            this.start = start;
            this.end = end;
            this.content = content;
        }
    }
    
    private static class LinkMatchInfo {
        /**
         * linkText replaces the whole bracket-and-parenthesis range, and url is handed to the
         * URLSpan.
         */
        int start, end;
        String linkText, url;
        
        LinkMatchInfo(int start, int end, String linkText, String url) {
            this.start = start;
            this.end = end;
            this.linkText = linkText;
            this.url = url;
        }
    }
}
