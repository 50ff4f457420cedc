/*
 * Builds one selectable price tile: a bordered card with a bold title near the top, a currency
 * sign and a large whole-unit price in the center, and a struck-through original price at the
 * bottom when the original price exceeds the discount price. All views are created once from the
 * ClientPriceInfo passed to the constructor, so later changes to that object are not shown.
 * setSelected swaps the text colors and card background between a theme-filled look and a white
 * one. getData exposes the data so a parent can match tiles to its selection by reference.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.data.ClientPriceInfo;

public class PricesCellView extends BaseFrameLayout {
    /**
     * Kept for the tile's lifetime; the labels are built from it once and never refreshed.
     */
    private ClientPriceInfo data;
    private FrameLayout contentLayout;
    private TextView titleLabel;
    private TextView priceLabel;
    private TextView unitLabel;
    /**
     * Stays null when there is no discount, so any code touching it has to check for null first,
     * as setSelected does.
     */
    private TextView originalPriceLabel;
    public PricesCellView(Context context, ClientPriceInfo data) {
        super(context);
        this.data=data;
        initView();
    }

    private void createOriginalPrice(){
        // An original price equal to or lower than the discount price means no discount, so no
        // strike-through label is created; e.g. original 3000 and discount 3000 returns here.
        if(data.getOriginalPrice()<=data.getDiscountPrice()){
            return;
        }

        originalPriceLabel=new TextView(getContext());
        originalPriceLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        originalPriceLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // ORs the strike-through flag into the current flags so the paint's other flags are kept.
        originalPriceLabel.setPaintFlags(originalPriceLabel.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceLabel.setTextColor(Colors.black40);
        originalPriceLabel.setGravity(Gravity.CENTER);
        originalPriceLabel.setMaxLines(1);
        // The text is a fixed prefix followed by the whole-unit amount from priceFormat.
        originalPriceLabel.setText("原价"+priceFormat(data.getOriginalPrice()));

        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Pins the label to the bottom center of contentLayout, 10dp above its lower edge, under
        // the centered price row.
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
        layoutParams.bottomMargin=UiUtil.dip2px(10);
        contentLayout.addView(originalPriceLabel,layoutParams);


    }

    private void createPrice(){
        LinearLayout subLayout=new LinearLayout(getContext());
        subLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        contentLayout.addView(subLayout,layoutParams);

        unitLabel=new TextView(getContext());
        unitLabel.getPaint().setTextSize(UiUtil.dip2px(15));
        unitLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        unitLabel.setTextColor(Colors.mainThemeWhitebgTextColor1);
        unitLabel.setGravity(Gravity.CENTER);
        unitLabel.setMaxLines(1);
        unitLabel.setText("¥");

        LinearLayout.LayoutParams unitParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        unitParams.gravity=Gravity.CENTER_VERTICAL;
        // The 2dp top margin nudges the smaller currency sign down against the larger price text.
        unitParams.topMargin=UiUtil.dip2px(2);
        subLayout.addView(unitLabel,unitParams);

        priceLabel=new TextView(getContext());
        priceLabel.getPaint().setTextSize(UiUtil.dip2px(24));
        priceLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        priceLabel.setTextColor(Colors.mainThemeWhitebgTextColor1);
        priceLabel.setGravity(Gravity.CENTER);
        priceLabel.setMaxLines(1);
        // Shows the discount price, not the original one, as the main figure.
        priceLabel.setText(priceFormat(data.getDiscountPrice()));

        LinearLayout.LayoutParams priceParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        priceParams.gravity=Gravity.CENTER_VERTICAL;
        subLayout.addView(priceLabel,priceParams);


    }

    private void createTitle(){
        titleLabel=new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setMaxLines(1);
        titleLabel.setText(data.getTitle());

        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        // The title sits 15dp below the top of the card, horizontally centered, above the centered
        // price row.
        layoutParams.topMargin=UiUtil.dip2px(15);
        contentLayout.addView(titleLabel,layoutParams);


    }


    private void initView(){

        // contentLayout is created and attached before the create methods run, because each of
        // them adds its views into it.
        contentLayout=new FrameLayout(getContext());
        int sideLineWidth=UiUtil.dip2px(1);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The 1dp margin on every side insets the card inside the tile.
        layoutParams.rightMargin=sideLineWidth;
        layoutParams.leftMargin=sideLineWidth;
        layoutParams.topMargin=sideLineWidth;
        layoutParams.bottomMargin=sideLineWidth;
        this.addView(contentLayout,layoutParams);


        Drawable savedTagCellDraw= UiUtil.getDrawable(UiUtil.dip2px(10),UiUtil.dip2px(2),Colors.black30,Colors.white);
        contentLayout.setBackground(savedTagCellDraw);

        // The call order only sets the stacking order among the overlapping children of
        // contentLayout; each child is placed by its own gravity.
        createTitle();
        createPrice();
        createOriginalPrice();

    }

    // Divides the stored amount by 100 and shows only the whole part
    private String priceFormat(int price){
        // Example: 1999 becomes 19.99, floored to 19, giving "19"; 50 gives "0". For negative
        // amounts floor rounds down, so -50 gives "-1".
        String value= ""+(int) Math.floor(price/100.0);
        return value;
    }

    @Override
    public void setSelected(boolean selected){
        if(selected){
            titleLabel.setTextColor(Colors.white);
            unitLabel.setTextColor(Colors.white);
            priceLabel.setTextColor(Colors.white);
            if(originalPriceLabel!=null){
                originalPriceLabel.setTextColor(Colors.white50);
            }

            contentLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10),UiUtil.dip2px(2),Colors.mainThemeColor100,Colors.mainThemeColor100));
        }else {
            titleLabel.setTextColor(Colors.black80);
            unitLabel.setTextColor(Colors.mainThemeWhitebgTextColor1);
            priceLabel.setTextColor(Colors.mainThemeWhitebgTextColor1);
            if(originalPriceLabel!=null){
                originalPriceLabel.setTextColor(Colors.black40);
            }
            contentLayout.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10),UiUtil.dip2px(1),Colors.black30,Colors.white));        }
    }

    /**
     * PricesLineView compares this reference with its current selection to decide which tile to
     * highlight.
     */
    public ClientPriceInfo getData() {
        return data;
    }
}
