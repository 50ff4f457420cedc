/*
 * Builds a group row as a card: a rounded, elevated content panel holding an icon, a right arrow,
 * the name with a file count beside it, and the description after a calendar icon. initView fixes
 * the row size from the screen width, then calls createStyleView, createIcon and nameAndMessage in
 * that order, since the style views need that size and nameAndMessage positions labels from the
 * icon's layout params. setValue binds a GroupData, measures the name, count and description text
 * to place the count and description, and picks colours by how dark the fill is. Taps and long
 * presses are forwarded to the delegate when one is set.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.main.uidefer.GroupCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.GroupData;

public class GroupCellView extends FrameLayout implements View.OnClickListener{
     public GroupCellViewDelegate delegate;
     private FrameLayout contentView;
     private ImageView arrow;
     private ImageView iconImage;
     private GroupCellColorView groupCellColorView;
     private View styleView;
     private TextView nameLabel;
     private TextView messageLabel;
     private TextView countText;
     private ImageView taskImage;
     /**
      * Icon diameter; setValue also uses half of it as the corner radius of the round icon
      * background.
      */
     private int iconSize= UiUtil.dip2px(38);
     private  int styleViewSize= UiUtil.dip2px(20);
     /**
      * Set in initView before createStyleView, which reads its height for the colour view.
      */
     private Size size;
     protected GroupData data;
    public GroupCellView(Context context) {
        super(context);
        initView();
    }
    private void createIcon(){
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(iconSize,iconSize);
        param.gravity=Gravity.CENTER_VERTICAL;
        param.leftMargin= UiUtil.dip2px(15);
        iconImage=new ImageView(getContext());
        int inset= UiUtil.dip2px(6);
        // A 6dp inset on each side leaves 26dp of the 38dp circle for the icon bitmap.
        iconImage.setPadding(inset,inset,inset,inset);
        contentView.addView(iconImage,param);

        FrameLayout.LayoutParams param2=new FrameLayout.LayoutParams( UiUtil.dip2px(14), UiUtil.dip2px(14));
        param2.gravity= Gravity.END|Gravity.CENTER_VERTICAL;
        param2.rightMargin= UiUtil.dip2px(15);
        arrow=new ImageView(getContext());
        arrow.setImageResource(R.mipmap.arrow_right_light_gray);
        contentView.addView(arrow,param2);
    }

    private void createStyleView(){
        styleView=new FrameLayout(getContext());
        // The style view and the colour view both take a 20dp-wide, full-height slot on the end
        // edge and start hidden.
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(styleViewSize,FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity=Gravity.END|Gravity.CENTER_VERTICAL;
        param.rightMargin=0;
        contentView.addView(styleView,param);
        UiUtil.setViewHide(styleView);

        // Passing null data keeps the colour view blank until its setData is called; its height
        // matches the 70dp row.
        groupCellColorView=new GroupCellColorView(getContext(),null,new Size(styleViewSize,size.getHeight()));
        FrameLayout.LayoutParams param2=new FrameLayout.LayoutParams(styleViewSize,FrameLayout.LayoutParams.MATCH_PARENT);
        param2.gravity=Gravity.END|Gravity.CENTER_VERTICAL;
        param2.rightMargin=0;
        contentView.addView(groupCellColorView,param2);
        UiUtil.setViewHide(groupCellColorView);
    }

    private void loadIcon(){
        if(data==null){
            return;
        }

        // The bitmap is looked up by the group's icon name through the shared IconManager.
        iconImage.setImageBitmap(IconManager.get().getIconBitmap(data.getIcon()));
    }



    private void nameAndMessage(){
        //姓名
        nameLabel=new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        nameLabel.setTextColor(Colors.black);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameLabel.setMaxLines(1);
        // The cast needs createIcon to have run first; otherwise iconImage is null and this
        // throws.
        FrameLayout.LayoutParams iconParam= (LayoutParams) iconImage.getLayoutParams();
        FrameLayout.LayoutParams nameParam=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nameParam.gravity=Gravity.LEFT;
        // Text starts at 15 + 38 + 15 = 68dp from the panel's left edge.
        nameParam.leftMargin=iconParam.leftMargin+iconParam.width+ UiUtil.dip2px(15);
        nameParam.topMargin=UiUtil.dip2px(15);
        contentView.addView(nameLabel,nameParam);

        //日历图标
        taskImage=new ImageView(getContext());
        taskImage.setImageResource(R.mipmap.calendar_icon);
        taskImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        FrameLayout.LayoutParams taskImageParam=new FrameLayout.LayoutParams( UiUtil.dip2px(12), UiUtil.dip2px(12));
        taskImageParam.gravity=Gravity.LEFT;
        taskImageParam.leftMargin= nameParam.leftMargin;
        // The calendar icon sits 15 + 23 = 38dp from the top, on the second line of the row.
        taskImageParam.topMargin=nameParam.topMargin+UiUtil.dip2px(23);
        contentView.addView(taskImage,taskImageParam);

        //群备注
        messageLabel=new TextView(getContext());
        messageLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        messageLabel.setTextColor(Colors.black40);
        messageLabel.setMaxLines(1);
        messageLabel.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams messageParam=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        messageParam.gravity=Gravity.LEFT;
        // The description starts at 68 + 12 + 8 = 88dp. Its right margin limits the label's width,
        // so END ellipsizing can cut long text on its single line.
        messageParam.leftMargin=taskImageParam.leftMargin+taskImageParam.width+ UiUtil.dip2px(8);
        messageParam.rightMargin= UiUtil.dp(56);
        messageParam.topMargin=taskImageParam.topMargin;
        contentView.addView(messageLabel,messageParam);
        //文件数量
        countText=new TextView(getContext());
        countText.getPaint().setTextSize(UiUtil.dip2px(14));
        countText.setTextColor(Colors.black40);
        FrameLayout.LayoutParams countParam=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countParam.gravity=Gravity.LEFT;
        // The count label keeps zero margins here; setValue places it once the name width is
        // known.
        contentView.addView(countText,countParam);
    }

    private void onLongClick(){
        if(delegate!=null){
            // The listener below returns true, which consumes the long press so no click follows
            // it.
            delegate.showMenu(this);
        }
    }
    protected void initView(){
        // The width subtracts the 15dp margins on both sides of the content panel; the height is
        // 70dp.
        size=new Size(UiUtil.getScreenWidth()-UiUtil.dip2px(30), UiUtil.dip2px(70));
        contentView=new FrameLayout(getContext());
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,size.getHeight());
        param.leftMargin=param.rightMargin= UiUtil.dip2px(15);
        addView(contentView,param);
        contentView.setElevation(UiUtil.dip2px(3));

        createStyleView();
        createIcon();
        nameAndMessage();

        setOnClickListener(this);
        setOnLongClickListener(v -> {
            onLongClick();
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        if(delegate!=null){
            // Forwards the bound data, which is null if setValue has not run or was given null.
            delegate.onClickGroupCell(data,this);
        }
    }

    public void setValue(GroupData d){
        data=d;
        // With null data the labels and icon keep whatever the previous bind set.
        if(data==null){
            return;
        }
        // The rounded background is rebuilt on every bind.
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10),0, Colors.getUiColor(0xFFEBD9),Colors.getUiColor(Colors.black10)));
        loadIcon();
        nameLabel.setText(data.getName());
        messageLabel.setText(data.getDes());
        countText.setText(""+data.getFileCount());

        // Text is measured at the label sizes of 14, 14 and 12, so the computed offsets match what
        // the labels render.
        Size nameSize=UiUtil.caluleText(nameLabel.getText().toString(),14,false);
        Size countSize=UiUtil.caluleText(""+data.getFileCount(),14,false);
        Size messageSize=UiUtil.caluleText(data.getDes(),12,false);
        FrameLayout.LayoutParams nameParam= (FrameLayout.LayoutParams) nameLabel.getLayoutParams();
        FrameLayout.LayoutParams countParam= (FrameLayout.LayoutParams) countText.getLayoutParams();
        FrameLayout.LayoutParams messageParam= (FrameLayout.LayoutParams) messageLabel.getLayoutParams();
        FrameLayout.LayoutParams taskImageParam= (FrameLayout.LayoutParams) taskImage.getLayoutParams();

        // The count follows the name with a 10dp gap. At density 2, 68dp + a 120px name + 10dp
        // gives 136 + 120 + 20 = 276px.
        countParam.leftMargin=nameParam.leftMargin+nameSize.getWidth()+UiUtil.dip2px(10);
        // Centres the count on the name line. A 40px name with a 36px count shifts the count down
        // 2px.
        countParam.topMargin=nameParam.topMargin+(nameSize.getHeight()-countSize.getHeight())/2;
        // Centres the description on the 12dp calendar icon, then lifts it by half a dp.
        messageParam.topMargin=taskImageParam.topMargin+(taskImageParam.height-messageSize.getHeight())/2-UiUtil.dip2px(1)/2;

        // Reassigning the params makes the changed margins take effect in the next layout pass.
        countText.setLayoutParams(countParam);
        messageLabel.setLayoutParams(messageParam);

        // The style view is hidden again on every bind, whatever the earlier state.
        UiUtil.setViewHide(styleView);
        if(Colors.isDarkColor(data.getFillcolor())){
            arrow.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black38)));
            // The two branches differ only in the third colour passed to getDrawable: dark fills
            // pass the fill colour, lighter fills pass getStrokecolorForUi.
            iconImage.setBackground(UiUtil.getDrawable(iconSize/2, UiUtil.dip2px(2),Colors.getUiColor(data.getFillcolor()),Colors.getUiColor(data.getFillcolor())));
            nameLabel.setTextColor(Colors.black80);
            messageLabel.setTextColor(Colors.black50);
            countText.setTextColor(Colors.black50);    }else{
            arrow.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black38)));
            iconImage.setBackground(UiUtil.getDrawable(iconSize/2, UiUtil.dip2px(2),Colors.getUiColor(data.getStrokecolorForUi()),Colors.getUiColor(data.getFillcolor())));
            nameLabel.setTextColor(Colors.black80);
            messageLabel.setTextColor(Colors.black50);
            countText.setTextColor(Colors.black50);
        }
    }

    public GroupData getData() {
        return data;
    }
    public View getStyleView() {
        return styleView;
    }
}
