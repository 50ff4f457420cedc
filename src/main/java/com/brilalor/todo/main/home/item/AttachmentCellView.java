/*
 * Renders one attachment as either an image preview or a file row, decided inside initView, with a
 * small remove button overlaid in both cases. It counts as an image when its MIME type starts with
 * "image/" or its name ends in one of six listed extensions. Images load through Glide at the
 * width of the given size and are resized afterwards to keep their aspect ratio. Other files show
 * a type icon next to the ellipsized name. Taps go to delegate.onClickAttachment and the remove
 * button goes to delegate.onRemoveAttachment; both are skipped while delegate is null.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brilalor.todo.R;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.uidefer.AttachmentCellViewDelegate;
import com.brilalor.todo.main.widget.RoundedCornersTransformation;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.AttachmentData;

public class AttachmentCellView extends FrameLayout {
    public AttachmentCellViewDelegate delegate;
    private AttachmentData data;
    /**
     * Only the width of this size is read, as the preview width; its height is ignored.
     */
    private Size size;
    protected FrameLayout contentView;
    private TextView desLabel;
    private ImageView iconView;
    private ImageView closeView;
    
    public AttachmentCellView(Context context, AttachmentData data, Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }
    
    /**
     * Matches MIME types such as "image/png". A null type is never an image, which leaves the
     * decision to the filename check.
     */
    private boolean isImageFile(String type) {
        if (type == null) {
            return false;
        }
        return type.startsWith("image/");
    }
    
    /**
     * The comparison is exact against lowercase entries, which works because getFileExtension
     * lowercases first: "PHOTO.JPG" becomes "jpg" and matches.
     */
    private boolean isImageByExtension(String filename) {
        String extension = getFileExtension(filename);
        String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
        for (String ext : imageExtensions) {
            if (ext.equals(extension)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the text after the last dot, lowercased, so "report.v2.PDF" gives "pdf". A null
     * name, a name with no dot, or a name ending in a dot all give "".
     */
    private String getFileExtension(String filename) {
        if (filename == null) return "";
        int lastDotIndex = filename.lastIndexOf(".");
        if (lastDotIndex != -1) {
            return filename.substring(lastDotIndex + 1).toLowerCase();
        }
        return "";
    }
    
    /**
     * Tests run in order and the first match wins; because they use contains, "doc" and "docx"
     * both get the doc icon, while "xls" matches none and falls through to the generic attachment
     * icon.
     */
    private int getFileIcon() {
        String extension = getFileExtension(data.getName());
        if (extension.equals("pdf")) {
            return R.mipmap.file_type_pdf;
        }
        if (extension.contains("doc")) {
            return R.mipmap.file_type_doc;
        }
        if (extension.contains("xlsx")) {
            return R.mipmap.file_type_xlsx;
        }
        if (extension.contains("text")) {
            return R.mipmap.file_type_txt;
        }
        if (extension.contains("mp3")) {
            return R.mipmap.file_type_mp3;
        }
        return R.mipmap.file_type_attchment;
    }
    
    private void initView() {
        contentView = new FrameLayout(getContext());
        // contentView wraps its content height, so the cell grows with whichever layout is built
        // below.
        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, rl);
        
        if (isImageFile(data.getType()) || isImageByExtension(data.getName())) {
            // 创建图片布局
            rl = new LayoutParams(size.getWidth(), LayoutParams.WRAP_CONTENT);
            rl.gravity = Gravity.CENTER;
            // The 15dp top margin here is the same value the remove button's top offset is
            // computed from further down.
            rl.topMargin = rl.leftMargin = rl.rightMargin = rl.bottomMargin = UiUtil.dip2px(15);
            iconView = new ImageView(getContext());
            contentView.addView(iconView, rl);
            // Effectively final copy of rl, because rl is reassigned later and the lambda posted
            // from the Glide listener must change this height.
            FrameLayout.LayoutParams finalRl = rl;
            // The rounded-corner transform gets a 10dp radius and the preview width; its size
            // callback is empty, and resizing is done in onResourceReady instead.
            Glide.with(getContext()).load(URLUtils.addResourcePrefix(data.getUrl()))
                    .apply(new RequestOptions().transform(new RoundedCornersTransformation(UiUtil.dip2px(10),size.getWidth(), (width, height) -> {
                }))).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Resizes on the UI thread through the image view, since layout
                            // params must be changed there.
                            iconView.post(()->{
                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                if (width > 0 && height > 0) {
                                    // The height scales with the preview width: for a 600px
                                    // preview and a 1200x800 drawable, 600 / 1200 * 800 = 400. A
                                    // drawable reporting zero or negative size is skipped, so the
                                    // height stays WRAP_CONTENT.
                                    finalRl.height = (int) ((float) size.getWidth() / (float) width * (float) height);
                                    iconView.setLayoutParams(finalRl);
                                }
                            });
                            // Returning false lets Glide still set the drawable into iconView.
                            return false;
                        }
                   }).into(iconView);
            // In the image branch only the picture is clickable, not the whole cell.
            iconView.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickAttachment(data);
                }
            });
        } else {
            // 创建文件布局
            rl = new LayoutParams(UiUtil.dip2px(20), UiUtil.dip2px(20));
            // The 20dp file icon sits at the left with 15dp margins on every side.
            rl.gravity = Gravity.LEFT;
            rl.topMargin = rl.leftMargin = rl.rightMargin = rl.bottomMargin = UiUtil.dip2px(15);
            iconView = new ImageView(getContext());
            iconView.setImageResource(getFileIcon());
            contentView.addView(iconView, rl);
            
            desLabel = new TextView(getContext());
            desLabel.getPaint().setTextSize(UiUtil.dip2px(12));
            desLabel.setTextColor(Colors.black50);
            desLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            desLabel.setMaxLines(1);
            desLabel.setEllipsize(TextUtils.TruncateAt.END);
            desLabel.setText(data.getName());
            LayoutParams labelRl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelRl.gravity = Gravity.CENTER_VERTICAL;
            // The label starts after the icon and a gap: 15dp margin + 20dp icon + 15dp = 50dp
            // from the left.
            labelRl.leftMargin = rl.leftMargin + rl.width + UiUtil.dip2px(15);
            labelRl.rightMargin = UiUtil.dip2px(15);
            contentView.addView(desLabel, labelRl);
            
            // For files the whole cell reacts to taps.
            setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickAttachment(data);
                }
            });
        }
        
        // 创建删除按钮
        FrameLayout closeButton = new FrameLayout(getContext());
        rl = new LayoutParams(UiUtil.dip2px(26), UiUtil.dip2px(26));
        // Repeats the same image test, so the button's placement matches the branch chosen above.
        if (isImageFile(data.getType()) || isImageByExtension(data.getName())) {
            rl.gravity = Gravity.END;
            // 计算顶部边距，使容器中心点在图片顶部右侧
            rl.topMargin = UiUtil.dip2px(15) - (rl.height / 2);
        } else {
            // For files the button is centered vertically at the right end of the row.
            rl.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        }
        // 设置右侧边距，让容器中心点对齐到图片的右上角
        rl.rightMargin = UiUtil.dip2px(20) - (rl.width / 2);
        // With a 26dp button, rightMargin is 20dp - 13dp = 7dp, which puts its center 20dp from
        // the right edge. For images, topMargin is 15dp - 13dp = 2dp, which puts its center on the
        // picture's top edge.
        contentView.addView(closeButton, rl);
        
        View bg = new View(getContext());
        android.widget.FrameLayout.LayoutParams frl = new LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
        frl.gravity = Gravity.CENTER;
        closeButton.addView(bg, frl);
        // The corner radius is half the 14dp size, making a round white patch behind the tinted
        // icon.
        bg.setBackground(UiUtil.getDrawable(frl.height / 2, 0, 0, Colors.white));
        
        android.widget.FrameLayout.LayoutParams brl = new LayoutParams(UiUtil.dip2px(26), UiUtil.dip2px(26));
        brl.gravity = Gravity.CENTER;
        closeView = new ImageView(getContext());
        closeView.setImageResource(R.mipmap.close_fill_icon);
        closeView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        // 5dp padding shrinks the drawn glyph to 16dp over the 14dp patch, while the full 26dp
        // area stays tappable.
        closeView.setPadding(UiUtil.dip2px(5), UiUtil.dip2px(5), UiUtil.dip2px(5), UiUtil.dip2px(5));
        closeButton.addView(closeView, brl);
        // The ImageView has no listener of its own, so a tap anywhere in this 26dp frame removes
        // the attachment.
        closeButton.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onRemoveAttachment(data);
            }
        });
    }
    
    /**
     * Returns the attachment given at construction; nothing in this class replaces it.
     */
    public AttachmentData getData() {
        return data;
    }
}
