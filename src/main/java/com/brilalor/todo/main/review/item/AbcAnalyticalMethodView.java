/*
 * Builds a rounded, elevated card for ABC analysis. It has a header with a title and a share
 * button, an AbcChartView sized from the card width, and a scrolling panel beneath holding a fixed
 * explanation and optional rows of info cells. The constructor stores the data and size and runs
 * initView, which computes the card rectangle and then adds the header, chart and bottom panel in
 * that order, each placed by top margin below the one before. Chart clicks arrive here because
 * this view registers as the chart's delegate, and they are forwarded to the outer delegate when
 * one is set.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.ShareManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodData;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodDataCell;
import com.brilalor.todo.main.review.data.TaskBarChartItem;
import com.brilalor.todo.main.uidefer.AbcAnalyticalMethodDelegate;
import com.brilalor.todo.main.uidefer.TaskBarChartInfoCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class AbcAnalyticalMethodView extends FrameLayout  implements AbcAnalyticalMethodDelegate, TaskBarChartInfoCellViewDelegate {

    /**
     * Width-to-height factor for the chart area; it is public and static, so a change affects
     * every view whose initView runs afterwards, but not views already laid out.
     */
    public static  double abcChartAspectRatio = 0.6926;

    /**
     * Receives A, B and C cell clicks forwarded from the chart; it may stay null, in which case
     * those clicks are dropped.
     */
    public AbcAnalyticalMethodDelegate delegate;

    private TextView titleLabel;
    private FrameLayout contentView;
    private LinearLayout tasksCellViewLayout;

    private int headerHeight = UiUtil.dip2px(30);
    /**
     * The 160dp starting value is replaced in initView by abcChartHeight before any layout uses
     * it.
     */
    private int taskBarChartHeight = UiUtil.dip2px(160);

    private AbcChartView abcChartView;
    private  AbcAnalyticalMethodData data;
    private Size size;
    /**
     * Card rectangle at the origin: the given width less one margin on each side, and the given
     * height less 8dp. All three sections are sized inside it.
     */
    private CGRect contentRect;
    private int margin = UiUtil.dip2px(20);

    /**
     * Row containers added by refreshBottomList, kept so the next call can remove exactly those
     * rows and leave the description label in place.
     */
    private List<View> cellViewList = new ArrayList<>();
    private  int bottomHeight = UiUtil.dip2px(22);
    private  int arrowHeight = UiUtil.dip2px(7);
    /**
     * Every info cell created for the rows, in data order, which setBottomSelect scans.
     */
    private List<TaskBarChartInfoCellView> taskBarChartInfoCellViewList = new ArrayList<>();

    private ImageView shareIcon;

    /**
     * Field initializers such as margin and headerHeight run before this body, so initView already
     * sees their pixel values. size must be non-null because initView reads its width and height.
     */
    public AbcAnalyticalMethodView(Context context, AbcAnalyticalMethodData data, Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }
    private int abcChartHeight(){
        // Chart height follows the card's inner width: with a 1080px width and a 60px margin,
        // (1080 - 120) * 0.6926 = 664.9, which the int cast truncates to 664.
        return (int) ((size.getWidth()-margin*2)*abcChartAspectRatio);
    }

    /**
     * Builds the fixed-height header at the top of the card, with the bold title on the left and,
     * on the right, a 40dp-wide tap target holding a 14dp share icon, so the tap area is larger
     * than the icon.
     */
    private void createHeader(){

        FrameLayout headerViewLayout = new FrameLayout(getContext());
        LayoutParams headerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,headerHeight);
        headerViewLayoutParams.leftMargin = 0;
        headerViewLayoutParams.rightMargin = 0;
        headerViewLayoutParams.topMargin =  UiUtil.dip2px(0);
        contentView.addView(headerViewLayout,headerViewLayoutParams);

        int top= UiUtil.dip2px(15);
        int left= UiUtil.dip2px(15);
        int right = UiUtil.dip2px(15);
        int bottom= UiUtil.dip2px(15);


        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.setTextColor(Colors.black60);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setMaxLines(1);
        titleLabel.setText("ABC分析任务（80/20法则）");
        LayoutParams tifleLabelLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tifleLabelLayout.topMargin = UiUtil.dip2px(3);
        tifleLabelLayout.gravity = Gravity.CENTER_VERTICAL;
        tifleLabelLayout.leftMargin = UiUtil.dip2px(15);
        headerViewLayout.addView(titleLabel,tifleLabelLayout);

        FrameLayout shareIconView = new FrameLayout(getContext());
        LayoutParams shareIconViewLayout = new LayoutParams(UiUtil.dip2px(40),LayoutParams.MATCH_PARENT);
        shareIconViewLayout.gravity = Gravity.CENTER_VERTICAL|Gravity.END;
        headerViewLayout.addView(shareIconView,shareIconViewLayout);

        shareIcon = new ImageView(getContext());
        LayoutParams shareIconLayout = new LayoutParams(UiUtil.dip2px(14),UiUtil.dip2px(14));
        shareIconLayout.topMargin = UiUtil.dip2px(3);
        shareIconLayout.gravity = Gravity.CENTER_VERTICAL|Gravity.END;
        shareIconLayout.rightMargin = UiUtil.dip2px(10);

        shareIconView.addView(shareIcon,shareIconLayout);

        shareIcon.setImageResource(R.mipmap.share_icon);
        shareIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
        // Tapping renders the card itself (contentView, not this outer frame with its margins) to
        // a bitmap, runs it through addShadowToBitmap with the settings below, and hands the
        // result to ShareManager with the current activity.
        shareIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bm = UiUtil.viewConversionBitmap(getContentView(AbcAnalyticalMethodView.this),true);
                float corner = 0;
                int shadowColor = Colors.getUiColor(1459756);
                int shadowRadius = UiUtil.dip2px(15);
                String shadowKey ="";
                bm = UiUtil.addShadowToBitmap(bm,corner,UiUtil.dip2px(20),shadowColor,shadowRadius,shadowKey);
                ShareManager.get().shareBitmap(bm, YushuApplication.getCurrentActivity());
            }
        });

    }


    /**
     * Order matters here. taskBarChartHeight and contentRect must be set before the three create
     * methods, because the chart and bottom panel take their sizes and offsets from them, and
     * contentView must exist before createHeader adds to it.
     */
    protected void initView(){
        taskBarChartHeight = abcChartHeight();
        contentRect = new CGRect(0,0,size.getWidth()-margin*2,size.getHeight()-UiUtil.dip2px(8));
        contentView = new FrameLayout(getContext());
        LayoutParams contentViewLayout = new LayoutParams(contentRect.width(),contentRect.height());
        contentViewLayout.gravity = Gravity.CENTER_HORIZONTAL;
        contentViewLayout.topMargin = UiUtil.dip2px(3);

        addView(contentView,contentViewLayout);
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15),0,0,Colors.white));
        contentView.setElevation(UiUtil.dip2px(3));
        createHeader();
        createAbcChartView();
        createBottomInfoView();
    }

    /**
     * Places the chart directly under the header, using a top margin of headerHeight, and gives
     * AbcChartView the full card width and the computed chart height. Setting its delegate to this
     * routes A, B and C clicks back through this view.
     */
    private void createAbcChartView(){

        FrameLayout taskBarChartViewLayout = new FrameLayout(getContext());
        LayoutParams taskBarChartViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,taskBarChartHeight);
        taskBarChartViewLayoutParams.topMargin = headerHeight;
        taskBarChartViewLayoutParams.leftMargin = 0;
        taskBarChartViewLayoutParams.rightMargin = 0;
        contentView.addView(taskBarChartViewLayout,taskBarChartViewLayoutParams );

        abcChartView = new AbcChartView(getContext(),new Size(contentRect.width(),taskBarChartHeight));
        abcChartView.delegate = this;
        LayoutParams taskBarChartViewLayout1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        taskBarChartViewLayout.addView(abcChartView,taskBarChartViewLayout1 );

    }

    /**
     * The bottom panel takes whatever height remains after the header and chart and starts at
     * their combined offset, so the three sections stack without overlapping; its content scrolls
     * inside that fixed height.
     */
    private void createBottomInfoView(){
        int infoViewHeight = contentRect.height() - headerHeight-taskBarChartHeight;
        ScrollView infoViewScr = new ScrollView(getContext());
        // Vertical list inside the scroll view: the description label is its first child, and
        // refreshBottomList appends its rows after it.
        tasksCellViewLayout = new LinearLayout(getContext());
        tasksCellViewLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams infoViewLayout = new LayoutParams(LayoutParams.MATCH_PARENT, infoViewHeight);
        infoViewLayout.topMargin = headerHeight+taskBarChartHeight;
        contentView.addView(infoViewScr, infoViewLayout);
        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.topMargin = 0;
        llp.leftMargin = 0;
        infoViewScr.addView(tasksCellViewLayout, llp);

        int r=UiUtil.dip2px(15);
        infoViewScr.setBackground(UiUtil.getDrawable(new float[]{0,0,0,0,r,r,r,r},0,0, Colors.getUiColor(16184562)));

        TextView desLabel = new TextView(getContext());
        desLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        desLabel.setTextColor(Colors.black50);
        desLabel.getPaint().setTypeface(Typeface.defaultFromStyle(0));
        desLabel.setLineSpacing(UiUtil.dip2px(5),1);
        desLabel.setText(
                "ABC分析法，对任务进行优先级分类，帮助高效分配时间和资源。" +
                        "\n\n" +
                        "A类任务（高优先级）：最关键的任务，约占总任务的20%，" +
                        "\n" +
                        "     但贡献80%的价值。" +
                        "\n" +
                        "     特点：紧急且重要，直接影响目标达成。" +
                        "\n" +
                        "B类任务（中优先级）：次重要的任务，需要处理但可适当延后。" +
                        "\n" +
                        "     特点：重要但不紧急，需在A类完成后处理。" +
                        "\n" +
                        "C类任务（低优先级）：琐碎或可委托的任务，价值较低。" +
                        "\n" +
                        "     特点：耗时但对目标影响小，可批量处理或外包。" +
                        "\n");
        LayoutParams desLabelLayout =new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        desLabelLayout.topMargin = UiUtil.dip2px(10);
        desLabelLayout.gravity = Gravity.CENTER_VERTICAL;
        desLabelLayout.leftMargin = UiUtil.dip2px(15);
        desLabelLayout.rightMargin = UiUtil.dip2px(15);
        tasksCellViewLayout.addView(desLabel,desLabelLayout);

    }


    @Override
    public void onClickAMethod(AbcAnalyticalMethodDataCell data) {
        // Forwards only when a delegate is set; the B and C handlers below follow the same rule.
        if(delegate!=null){
            delegate.onClickAMethod(data);
        }
    }

    @Override
    public void onClickBMethod(AbcAnalyticalMethodDataCell data) {
        if(delegate!=null){
            delegate.onClickBMethod(data);
        }
    }

    @Override
    public void onClickCMethod(AbcAnalyticalMethodDataCell data) {
        if(delegate!=null){
            delegate.onClickCMethod(data);
        }
    }

    @Override
    public void onClickDesMethod() {

    }

    @Override
    public void onClickMainMethod() {

    }

    /**
     * Replaces the stored data and passes it to the chart; the bottom panel and its rows are not
     * rebuilt here.
     */
    public void refreshUi(AbcAnalyticalMethodData data){
        this.data = data;
        abcChartView.setData(data);
    }

    /**
     * Rebuilds the info rows. It removes the previous call's rows that are still attached, clears
     * both tracking lists, then lays out the items two per row, with each cell half the card width
     * and each row 40dp tall.
     */
    private void refreshBottomList(List<TaskBarChartItem> dataList){
        for (View item : cellViewList) {
            if( item.getParent()!=null){
                tasksCellViewLayout.removeView(item);
            }
        }
        cellViewList.clear();
        taskBarChartInfoCellViewList.clear();
        int w = contentRect.width()/2;
        int h = UiUtil.dip2px(40);

        // Two cells per row
        for (int  i=0;i< dataList.size();i+=2) {
            FrameLayout layout = new FrameLayout(getContext());

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
            // Only the first row gets an 8dp gap above it, which separates the rows from the
            // description label.
            if(i==0){
               llp.topMargin=UiUtil.dip2px(8);
            }
            tasksCellViewLayout.addView(layout,llp );
            cellViewList.add(layout);
            TaskBarChartInfoCellView cellView1 = new TaskBarChartInfoCellView(getContext(),dataList.get(i));
            cellView1.delegate = this;
            LinearLayout.LayoutParams cellView1LP = new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);
            cellView1LP.leftMargin = 0;
            layout.addView(cellView1,cellView1LP);
            taskBarChartInfoCellViewList.add(cellView1);
            // A second cell exists only when another item follows: with 5 items, rows start at i =
            // 0, 2 and 4, and the row at 4 holds a single cell because 4 < 4 is false.
            if(i<dataList.size()-1){
                TaskBarChartInfoCellView cellView2 = new TaskBarChartInfoCellView(getContext(),dataList.get(i+1));
                cellView2.delegate = this;
               LinearLayout.LayoutParams cellView2LP = new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);
                // Offsets the second cell by the first cell's left margin plus its width, which
                // comes to w, so it fills the right half of the row.
                cellView2LP.leftMargin=cellView1LP.leftMargin+cellView1LP.width;
                layout.addView(cellView2,cellView2LP);
                taskBarChartInfoCellViewList.add(cellView2);
            }
        }
    }

    @Override
    public void onClickTaskBarChartViewCell(TaskBarChartItem data) {
    }

    /**
     * Marks as selected each info cell whose data is the very same instance passed in (reference
     * ==, not equals) and clears the rest, so a copy with equal content selects nothing.
     */
    private void setBottomSelect(TaskBarChartItem data){
        for (int i=0;i< taskBarChartInfoCellViewList.size(); i++) {
            boolean bl = taskBarChartInfoCellViewList.get(i).data == data;
            taskBarChartInfoCellViewList.get(i).setSelect(bl);
        }
    }


    /**
     * Static accessor that the share button's anonymous listener uses to reach the card view.
     */
    static FrameLayout getContentView(AbcAnalyticalMethodView that) {
        return that.contentView;
    }
}
