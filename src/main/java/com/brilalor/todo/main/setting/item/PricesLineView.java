/*
 * Shows a horizontally scrolling row of price tiles, a one-line description of the chosen price,
 * and a row of payment-method cells for that price. The constructor stores the list and available
 * width, then initView lays out these three areas and calls refreshPriceViews, which rebuilds the
 * tiles and applies the selection. Tapping a tile or calling setDatas goes through
 * setSelectedPriceInfo, which highlights the matching tile, updates the description, rebuilds the
 * payment cells and then tells the delegate. The chosen payment type is kept in paymentMethodType,
 * updated by the cells through onClickPaymentMethod and read back with getPaymentMethodType.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.setting.data.PaymentMethodType;
import com.brilalor.todo.main.uidefer.PaymentMethodsDelegate;
import com.brilalor.todo.main.uidefer.PricesLineViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.data.ClientPriceInfo;

import java.util.ArrayList;
import java.util.List;

public class PricesLineView extends BaseFrameLayout implements PaymentMethodsDelegate {
    private ImageView closeImage;
    private LinearLayout pricesLayout;
    private HorizontalScrollView horizontalScrollView;
    /**
     * The constructor and setDatas replace this with the caller's list itself rather than a copy.
     */
    private List<ClientPriceInfo> priceList=new ArrayList<>();
    private TextView desLabel;
    public PricesLineViewDelegate delegate;
    /**
     * Matched against tiles by reference, not by value; it stays null when there are no prices.
     */
    private ClientPriceInfo selectedPriceInfo;
    private List<PricesCellView> pricesCellViewList=new ArrayList<>();
    private List<PaymentMethodsCellView> paymentMethodsCellViews=new ArrayList<>();
    private LinearLayout paymentMethodsLayout;
    /**
     * Total width available to this view, used to size the two payment cells in the row.
     */
    private int width;
    /**
     * Kept across price changes; if a newly selected price does not offer this type,
     * setPaymentMethodsLayout falls back to that price's first shown method.
     */
    private PaymentMethodType paymentMethodType=PaymentMethodType.WEI_XIN;

    public PricesLineView(Context context, List<ClientPriceInfo> priceList,int width) {
        super(context);
        this.width=width;
        this.priceList=priceList;
        initView();
    }

    private void initView(){
        horizontalScrollView=new HorizontalScrollView(getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setClipChildren(true);
        horizontalScrollView.setPadding(0,0,0,0);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,UiUtil.dip2px(110));
        layoutParams.gravity=Gravity.TOP;
        layoutParams.leftMargin=UiUtil.dip2px(15);
        layoutParams.rightMargin=UiUtil.dip2px(15);
        this.addView(horizontalScrollView,layoutParams);


        FrameLayout.LayoutParams linearLayoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        pricesLayout=new LinearLayout(getContext());
        pricesLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(pricesLayout,linearLayoutParams);

        pricesLayout.setClipChildren(true);

        // On a new instance selectedPriceInfo is still null here, so the first price becomes the
        // default; with an empty list nothing is selected and the delegate is never called.
        if(selectedPriceInfo==null && !priceList.isEmpty()){
            selectedPriceInfo=priceList.get(0);
        }


        desLabel=new TextView(getContext());
        desLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        desLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        desLabel.setTextColor(Colors.black50);
        desLabel.setGravity(Gravity.LEFT);
        desLabel.setMaxLines(1);
        desLabel.setText("");
        desLabel.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams desParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Children of this view are placed by margins, so the description goes below the scroll
        // row: that row's top margin (unset, so 0) plus its 110dp height plus 15dp, i.e. 125dp
        // from the top.
        desParams.topMargin= layoutParams.topMargin+layoutParams.height+UiUtil.dip2px(15);
        desParams.leftMargin=UiUtil.dip2px(15);
        desParams.rightMargin=UiUtil.dip2px(15);
        this.addView(desLabel,desParams);

        paymentMethodsLayout=new LinearLayout(getContext());
        paymentMethodsLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams paymentMethodsParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UiUtil.dip2px(44));
        // The payment row starts 30dp below the top of the description.
        paymentMethodsParams.topMargin= desParams.topMargin+UiUtil.dip2px(30);
        paymentMethodsParams.leftMargin=UiUtil.dip2px(15);
        paymentMethodsParams.rightMargin=UiUtil.dip2px(15);
        paymentMethodsParams.bottomMargin=UiUtil.dip2px(20);
        this.addView(paymentMethodsLayout,paymentMethodsParams);


        refreshPriceViews();

    }

    private void refreshPriceViews(){
        // Old tiles are removed first so setDatas can rebuild the row without duplicates.
        for(View view:pricesCellViewList){
            if(view.getParent()!=null){
                pricesLayout.removeView(view);
            }
        }
        pricesCellViewList.clear();

        for(int i = 0; i< priceList.size(); i++){
            ClientPriceInfo cell=priceList.get(i);
            PricesCellView pricesCellView=new PricesCellView(getContext(),cell);

            // Each tile is 90dp wide and fills the row height; every tile after the first gets a
            // 10dp gap on its left.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(UiUtil.dip2px(90),LinearLayout.LayoutParams.MATCH_PARENT);
            int lineSpace=0;
            if(i!=0){
                lineSpace=10;
            }
            layoutParams.leftMargin=UiUtil.dip2px(lineSpace);
            pricesLayout.addView(pricesCellView,layoutParams);
            pricesCellViewList.add(pricesCellView);
            pricesCellView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this tile's data item, so tapping selects exactly that
                    // item.
                    selectedPriceInfo=cell;
                    PricesLineView.this.setSelectedPriceInfo();

                }
            });
        }

        // Applies the selection after all tiles exist, so the matching tile can be highlighted.
        setSelectedPriceInfo();
    }

    private void setPaymentMethodsLayout(){
        if(selectedPriceInfo==null){
            return;
        }

        // With no selection or no methods, the method returns before removing anything, so any
        // payment cells already shown stay as they are.
        if(selectedPriceInfo.getPaymentMethods()==null || selectedPriceInfo.getPaymentMethods().isEmpty()){
            return;
        }

        // Starts from the stored type and lets a currently selected cell override it, so the
        // user's choice carries over when switching to another price that also offers that type.
        PaymentMethodType selected=paymentMethodType;
        for(PaymentMethodsCellView view:paymentMethodsCellViews){
            if(view.getParent()!=null){
                paymentMethodsLayout.removeView(view);
            }

            if(view.isSelected()){
                selected=view.getType();
            }
        }

        paymentMethodsCellViews.clear();


        int itemMargin=UiUtil.dip2px(10);
        // Two cells share the width minus the 15dp side margins and one 10dp gap. For example, if
        // width is 1080 and dip2px turns 30 into 90 and 10 into 30, each cell is (1080 - 90 - 30)
        // / 2 = 480 px wide.
        int itemWidth=(width-UiUtil.dip2px(15+15)-itemMargin)/2;
        int itemHeight=UiUtil.dip2px(44);
        for(int i=0;i<selectedPriceInfo.getPaymentMethods().size();i++){
            PaymentMethodType tmp= PaymentMethodType.from(selectedPriceInfo.getPaymentMethods().get(i)) ;

            // Only the two listed types get a cell; any other value from PaymentMethodType.from is
            // skipped.
            if(tmp==PaymentMethodType.WEI_XIN || tmp==PaymentMethodType.ALIPAY){

            }else {
                continue;
            }


            PaymentMethodsCellView cellView=new PaymentMethodsCellView(getContext(),tmp);
            // Cells report taps back to this view through onClickPaymentMethod.
            cellView.delegate=this;
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(itemWidth,itemHeight);
            layoutParams.leftMargin=i==0?UiUtil.dip2px(0):itemMargin;
            paymentMethodsLayout.addView(cellView,layoutParams);
            paymentMethodsCellViews.add(cellView);

            cellView.setSelected(tmp==selected);
        }

        // If the carried-over type is not among the new cells, the first cell is selected and
        // paymentMethodType is updated to match.
        boolean found=false;
        for(PaymentMethodsCellView view:paymentMethodsCellViews){
            found|=view.isSelected();
        }
        if(!found && !paymentMethodsCellViews.isEmpty()){
            onClickPaymentMethod(paymentMethodsCellViews.get(0).getType());
        }

    }

    private void setSelectedPriceInfo(){
        if(selectedPriceInfo==null){
            return;
        }

        for(PricesCellView view:pricesCellViewList){
            // Compares each tile's data by reference with the data it was built from.
            view.setSelected(view.getData()==selectedPriceInfo);
        }

        desLabel.setText(selectedPriceInfo.getDescription());

        // Payment cells are rebuilt before the delegate call, so the delegate already sees the
        // final payment type through getPaymentMethodType.
        setPaymentMethodsLayout();

        if(delegate!=null){
            delegate.onSelectedPrices(selectedPriceInfo);
        }
    }

    @Override
    public void onClickPaymentMethod(PaymentMethodType type){
        paymentMethodType=type;
        for(PaymentMethodsCellView view:paymentMethodsCellViews){
            view.setSelected(view.getType()==type);
        }
    }


    /**
     * A null selectedInfo keeps the previous selection, even when that item is not in the new
     * list; in that case no tile is highlighted. Only when there is still no selection does the
     * first price become selected.
     */
    public void setDatas(List<ClientPriceInfo> priceList,ClientPriceInfo selectedInfo){
        this.priceList=priceList;
        if(selectedInfo!=null){
            this.selectedPriceInfo=selectedInfo;
        }

        if(this.selectedPriceInfo==null && !priceList.isEmpty()){
            this.selectedPriceInfo=priceList.get(0);
        }
        refreshPriceViews();
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }
}
