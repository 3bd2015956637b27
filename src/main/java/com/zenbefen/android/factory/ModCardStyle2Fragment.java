/*
 * Shows a configurable list of cards, first from a cached copy and then from the network, and
 * fades the action bar in as the list scrolls away from its top. getContentView builds the list,
 * an optional "more" footer and two floating buttons. onStart schedules the first load. onLoadMore
 * parses the card JSON and passes it through getCardListViewData, which flattens each card into
 * header, item, bottom and ad rows for CardListTypeTwoAdapter. The adapter reports slider height
 * through sliderImageLoadListener, and the pull-header listener reads that height when sizing
 * refreshLayout. The event bus is registered in onResume and unregistered in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.factory.util.CardJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.xlistview.IXListViewMoveListener;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModCardStyle2Fragment extends BaseSimpleFragment implements
        DataLoadListener,ModuleBackEvent {

    /**
     * Set to true in the finally block of a successful response, and onStart only loads while it
     * is false; the error callback leaves it unchanged, so a failed first load is retried on the
     * next onStart.
     */
    private boolean dataIsInView = false;
    private RelativeLayout moreView;
    /**
     * moreLink keeps the literal default "null" when attrs/moreLink is unset, and addFooterView
     * treats that value as "no footer".
     */
    private String moreLink,cardListMoreString;
    private ListViewLayout listViewLayout;

    private int card_item_topline_color, card_item_baseline_color;
    /**
     * Read from attrs/showBackTop with default "0"; while false, the scroll listener never shows
     * scrollToTopBtn and it stays GONE.
     */
    private boolean showBackTop = false;
    private ImageView scrollToTopBtn;
    /**
     * Non-null only after addLocationbtn ran; getContentView checks it to pick the scroll-to-top
     * button's bottom margin.
     */
    private RelativeLayout locationLayout;
    private LinearLayout refreshLayout;

    private TextView refreshLabel;
    private ImageView refreshAnim;

    /**
     * Written by the adapter's slider callback and added to the pull-header height in
     * getHeaderHeight, so the refresh layout's height includes the slider area.
     */
    private int sliderHeight;
    private int maincolor;
    private String suspensionButtonOutLink;

    /**
     * Stays 0 for a "more" module; otherwise it takes attrs/menuActualHeight, falling back to
     * attrs/menuHeight and then to 0, and it lifts the list and both floating buttons above the
     * menu.
     */
    private int menuHeight=0;
    private CardListTypeTwoAdapter cardAdapter;
    private ActionbarSearchLayout searchLayout;
    /**
     * Of the four callbacks, only setSliderHeight does any work; bitmap and paging events are
     * ignored.
     */
    private SliderImageLoadListener sliderImageLoadListener = new SliderImageLoadListener() {


        @Override
        public void setSliderHeight(int height) {
            sliderHeight = height;
        }

        @Override
        public void putImageBitmap(int position, Bitmap bitmap) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }
    };

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The header move listener dereferences refreshLayout and refreshLabel, so they are
        // created here and added to rootLayout.
        rootLayout.addView(initRefreshLayout());
        return rootLayout;
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent and cast to RelativeLayout, because the list and both floating
        // buttons are later added to it with RelativeLayout parameters.
        RelativeLayout mContentView=(RelativeLayout)inflater.inflate(R.layout.cardlayout_main_style2,null);

        // Must run first: addFooterView needs cardListMoreString and the line colors, the location
        // check needs suspensionButtonOutLink, and createShapePress needs maincolor.
        initConfig();
        View spaceBar = mContentView.findViewById(R.id.space);
        spaceBar.setVisibility(View.GONE);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        if(!ConfigureUtils.isMoreModule(sign)){
          menuHeight=ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuActualHeight",ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuHeight",0));
        }

        listViewLayout = new ListViewLayout(mContext,null,0,Util.toDip(menuHeight),-1);
        listViewLayout.setListLoadCall(this);
        listViewLayout.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground", "#ffffff"));
        // The footer is attached before setAdapter below, so the list view already has it when the
        // adapter is set.
        addFooterView(inflater);
        cardAdapter = new CardListTypeTwoAdapter(mContext, module_data);
        cardAdapter.setSliderImageLoadListener(sliderImageLoadListener);
        listViewLayout.setAdapter(cardAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Only refreshing is used: onStart and the refresh event call onLoadMore with isRefresh
        // true, and pull-up loading is switched off here.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setDividerHeight(0);
        listViewLayout.getListView().setHeaderMoveListener(new IXListViewMoveListener(){

            @Override
            public void getHeaderHeight(int height) {
                // The layout grows with the pulled header; with sliderHeight 300 and a header of
                // 25, the height is 326 and the alpha is 25/50 = 0.5, and from a pull of 50 on the
                // alpha stays at 1.
                refreshLayout.getLayoutParams().height = sliderHeight + height + 1;
                float alpha = height / 50f;
                refreshLayout.setAlpha(alpha > 1 ? 1 : alpha);
            }

            @Override
            public void setRefreshText(String text) {
                refreshLabel.setText(text);
            }
        });

        mContentView.addView(listViewLayout);

        // The location button needs both a configured link and single-app mode, and it must be
        // added before the scroll-to-top button, whose margin depends on whether locationLayout
        // exists.
        if (!TextUtils.isEmpty(suspensionButtonOutLink)&&!ConfigureUtils.isMultiAppMode()) {
            addLocationbtn(mContentView);
        }

        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn,View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                Util.dip2px(40), Util.dip2px(40));
        lp.rightMargin = Util.dip2px(15);
        // Kept above the menu, and 10dp above the location button when it shows. Both floating
        // buttons share the same size, right margin and bottom alignment, differing only in bottom margin.
        lp.bottomMargin = Util.dip2px(menuHeight+(locationLayout!=null?70:30));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext,scrollToTopBtn, R.drawable.card_back_top);
        mContentView.addView(scrollToTopBtn, lp);
        // Any value ConvertUtils.toBoolean does not read as true leaves the back-to-top button
        // hidden.
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
                module_data, "attrs/showBackTop", "0"));

        // Runs after scrollToTopBtn is created, because setListener sets a click listener on it.
        setListener();

        return mContentView;
    }

    /**
     * Defaults apply when a key is missing: light grey lines, the "更多精彩" footer text, the scheme
     * color for the location button, and an empty link that hides that button.
     */
    private void initConfig(){
        card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
        cardListMoreString = ConfigureUtils.getMultiValue(module_data,"attrs/cardListMoreString","更多精彩");
        maincolor=ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        suspensionButtonOutLink=ConfigureUtils.getMultiValue(module_data,"attrs/suspensionButtonOutLink","");
    }

    /**
     * Called from onCreateView after the base view exists, and it assigns refreshLayout and
     * refreshLabel before any header move can use them.
     */
    private View initRefreshLayout() {
        refreshLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.card2_refresh_layout, null);
        refreshLabel = refreshLayout.findViewById(R.id.refresh_label);
        refreshAnim = refreshLayout.findViewById(R.id.refresh_icon);
        CoreImageLoaderUtil.loadingGifImg(mContext, R.drawable.list_refresh_logo, refreshAnim, ImageLoaderUtil.loading_50);
        return refreshLayout;
    }

    /**
     * The search view is added as a menu before super.initActionBar lays out the bar; afterwards
     * its margins depend on whether it is alone in its side layout (9dp right, 12dp left) or
     * shares it (5dp).
     */
    @Override
    protected void initActionBar() {
        searchLayout = new ActionbarSearchLayout(mContext);
        searchLayout.setModuleData(module_data);
        actionBar.addMenu(SEARCHLINK_NAVBAR, searchLayout, false);
        super.initActionBar();

        if (searchLayout != null) {
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams)searchLayout.getLayoutParams();
            ps.rightMargin =actionBar.getRightLayout().getChildCount()==1 ? SizeUtils.dp2px(9): SizeUtils.dp2px(5);
            ps.leftMargin = actionBar.getLayout_left().getChildCount()==1 ?SizeUtils.dp2px(12):SizeUtils.dp2px(5);
            searchLayout.setLayoutParams(ps);
        }

        // The bar background starts fully transparent; only the scroll listener raises its alpha.
        actionBar.getBackground().setAlpha(0);
        // Each child is moved down by barHeight, and every child is cast to
        // RelativeLayout.LayoutParams, so every view in the bar at this point must use those
        // parameters.
        int l = actionBar.getChildCount();
        for(int i =0;i<l;i++){
            View view = actionBar.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0,barHeight,0,0);
            view.setLayoutParams(params);
        }


        // Added after the loop, so this 45-unit-high, full-width image is not shifted by barHeight
        // like the other children.
        addSharpView();
    }

    @Override
    public void onMenuClick(int mid,View v) {
        super.onMenuClick(mid,v);
        switch(mid){
            case SEARCHLINK_NAVBAR:
                if(searchLayout!=null){
                    Go2Util.goTo(mContext, "", searchLayout.getLink(), "", searchLayout.getParamBundle());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void setTintManager() {
        // The status bar is tinted transparent so the content under it shows through.
        tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, Color.TRANSPARENT,rootLayout, module_data, actionBar, false);
    }

    /**
     * Menu id given to actionBar.addMenu in initActionBar and matched in onMenuClick.
     */
    protected final int SEARCHLINK_NAVBAR = 0x1221;
    public void  addSharpView(){
        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Util.toDip(45));
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.card2_actionbar_sharp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        actionBar.addView(imageView);
    }


    /**
     * Builds a 40dp circle holding a centered 30dp icon, anchored bottom-right 20dp above the menu
     * height, which opens suspensionButtonOutLink when clicked.
     */
    private void addLocationbtn(RelativeLayout mContentView){
        locationLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = Util.dip2px(15);
        lp.bottomMargin = Util.dip2px(menuHeight+20);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Util.dip2px(30), Util.dip2px(30));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView locationbtn = new ImageView(mContext);
        locationbtn.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext,locationbtn,R.drawable.card_icon_location);
        locationLayout.addView(locationbtn);
        // Needs locationLayout assigned above, since createShapePress sets the background on that
        // field.
        createShapePress();
        mContentView.addView(locationLayout, lp);
        locationLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "",suspensionButtonOutLink, "", null);
            }
        });
    }

    /**
     * Fills an oval with maincolor and strokes it 1px in the same color, so the stroke does not
     * show as a separate border.
     */
    private void createShapePress() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(maincolor);
        gd.setStroke(1,maincolor);
        locationLayout.setBackgroundDrawable(gd);
    }

    private void setListener(){
        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Every scroll-state change recomputes which sliders run: those near the visible rows
            // start and the rest stop.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                setSlideImageAnim(false);

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // With showBackTop on, the button hides only while the list's very first row
                // (position 0) is the first visible row.
                if (showBackTop) {
                    if (firstVisibleItem == 0) {
                        scrollToTopBtn.setVisibility(View.GONE);
                    } else {
                        scrollToTopBtn.setVisibility(View.VISIBLE);

                    }
                }

              // When the first adapter row after the header views is at the top, the bar's alpha
              // follows how far that row has scrolled up: if Util.toDip(50) is 100 and the row's
              // top is -25, alpha is 25/100*255 = 63, and it caps at 255 once the row is 100 or
              // more above the top.
              if(firstVisibleItem==listViewLayout.getListView().getHeaderViewsCount()){
                  View firstChildView = view.getChildAt(0);
                  if(firstChildView!=null){
                      int currentTop = view.getChildAt(0).getTop();
                      int alpha = (int) ((0 - currentTop) * 1.0f / Util.toDip(50) * 255);
                      if (alpha <= 255) {
                          actionBar.getBackground().setAlpha(alpha);
                      } else {
                          actionBar.getBackground().setAlpha(255);
                      }
                  }
              }else if(firstVisibleItem==0){
                  actionBar.getBackground().setAlpha(0);
              }
            }
        });


        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListViewPos(0);
            }
        });
    }

    /**
     * smoothScrollToPosition animates on FROYO and later; older platforms jump straight to the row
     * with setSelection.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listViewLayout.getListView().smoothScrollToPosition(pos);
        } else {
            listViewLayout.getListView().setSelection(pos);
        }
    }

    /**
     * With isStop true, every slider is paused; otherwise each slider's index in the adapter's
     * list is compared with the list's visible positions widened by one on each side, so with rows
     * 3 to 6 visible, indices 2 to 7 start and the rest stop.
     */
    private void setSlideImageAnim(boolean isStop){
        if(cardAdapter!=null){
            if(cardAdapter.getSlideImageViews().size()>0){
                int count = cardAdapter.getSlideImageViews().size();
                for (int i = 0; i < count; i++) {
                    SliderImageViewBase itemview = cardAdapter.getSlideImageViews().get(i);
                    if (itemview != null) {
                        if (isStop) {
                            itemview.setPageStop();
                        } else {
                            if (i >= listViewLayout.getListView().getFirstVisiblePosition() - 1 && i <= listViewLayout.getListView().getLastVisiblePosition() + 1) {
                                itemview.setPageStart(mContext);
                            } else {
                                itemview.setPageStop();
                            }
                        }
                    }
                }
            }
        }
    }


    @SuppressLint("InflateParams")
    private void addFooterView(LayoutInflater inflater){
        // The "null" sentinel means no footer is added at all, so moreView stays null and
        // setMoreView does nothing.
        moreLink = ConfigureUtils.getMultiValue(module_data, "attrs/moreLink", "null");
        if (!"null".equals(moreLink)) {
            moreView = (RelativeLayout) inflater.inflate(R.layout.home_cardnew_more, null);
            View mCardTopLine = moreView.findViewById(R.id.card_item_topline);
            View mCardBaseLine = moreView.findViewById(R.id.card_item_baseline);
            TextView mCardTabText = moreView.findViewById(R.id.home_card_footer_lab_text);
            mCardTabText.setText(cardListMoreString);
            mCardTopLine.setBackgroundColor(card_item_topline_color);
            mCardBaseLine.setBackgroundColor(card_item_baseline_color);
            listViewLayout.getListView().addFooterView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A moreLink configured as an empty string opens nothing and sends the host
                    // activity home instead, which needs the activity to implement HomeEvent or
                    // the cast fails.
                    if(!TextUtils.isEmpty(moreLink)){
                        Go2Util.goTo(mContext, "", moreLink, "", null);
                    }else{
                        ((HomeEvent) getActivity()).toHome();
                    }
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The 100ms delay posts the first refresh to the handler rather than running it inside
        // onStart; once a response has arrived, later starts skip it.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
        if(mContentView != null){
            ConfigureUtils.removeIgnoreView(mContentView);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts sliders near the visible rows and subscribes to events on every resume; onStop
        // pauses all sliders.
        setSlideImageAnim(false);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        setSlideImageAnim(true);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // The same URL, with the Android app type and mxu_param appended, is both the request and
        // the cache key in fdb.
        final String url = ConfigureUtils.getUrl(api_data, "card") + "&app_type=android&"+mxu_param;

        // The cache is shown only on a refresh into an empty adapter, so the user sees saved cards
        // at once while the network request below is still running.
        if (isRefresh && cardAdapter.getCount()==0) {
            DBListBean dbBean = Util.find(fdb,DBListBean.class,url);
            if (dbBean != null) {
                    cardAdapter.clearData();
                    ArrayList<CardItemBean> cardItems = getCardListViewData(dbBean.getData());
                    if (cardItems != null && cardItems.size() > 0) {
                        cardAdapter.appendData(cardItems);
                        listViewLayout.getListView().setRefreshTime(dbBean.getSave_time());
                        xListLayout.showData(false);
                    }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Returning here still runs the finally block, so an invalid response also
                    // marks the data as shown and calls showData.
                    if(!ValidateHelper.isValidData(mActivity,result)){
                        return;
                    }

                    if (isRefresh) {
                                // Only refresh responses are cached, so the saved copy always
                                // holds a first page.
                                Util.save(fdb, DBListBean.class, result, url);
                    }
                    ArrayList<CardItemBean> cardItems = getCardListViewData(result);

                    // An empty or unparseable result leaves the current rows in place; only a
                    // non-refresh load tells the user there is no more data.
                    if (cardItems == null || cardItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (isRefresh) {
                            cardAdapter.clearData();
                        }
                        cardAdapter.appendData(cardItems);
                        // The footer padding follows the last flattened row, which is the bottom,
                        // ad or item row of the last card.
                        setMoreView(cardItems.get(cardItems.size() - 1));
                    }

                    listViewLayout.getListView().setRefreshTime(System.currentTimeMillis() + "");

                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }finally {
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // On failure only an error is shown: dataIsInView and the list state stay as they
                // were.
                ValidateHelper.showFailureError(mActivity,message);
            }
        });
    }


    /**
     * Parse errors are swallowed and turn into a null list, which the callers handle like an empty
     * result.
     */
    private ArrayList<CardItemBean> getCardListViewData(String result){
        ArrayList<CardItemBean> list=null;
        ArrayList<CardBean> cardlist=null;
        try {
            cardlist = (ArrayList<CardBean>) CardJsonUtil.parseCard(fdb, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cardlist == null) {
            list = null;
        }else{
            list=getCardListViewData(cardlist);
        }
        return list;
    }

    /**
     * The footer gets 15-unit side padding unless the last row's dingbian_outer_show is "1", in
     * which case it has none; the bottom padding comes from attrs/card_horizontal_space, default
     * 15.
     */
    private void setMoreView(CardItemBean cBean) {
        if (moreView != null) {
            boolean isTwoSide = "1".equals(cBean.getDingbian_outer_show());
            int card_horizontal_space = Util.toDip(15);
            if (isTwoSide)
                card_horizontal_space = 0;
            moreView.setPadding(card_horizontal_space, 0, card_horizontal_space, Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15)));
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // The refresh action reloads the list whatever the event's sign; the check below only
        // forwards events whose sign matches this module.
        if(event!=null && TextUtils.equals(event.action,"ACTION_REFRESH_MODULE_LIST")){
            onLoadMore(listViewLayout,true);
        }
        if(event!=null && TextUtils.equals(sign,event.sign)){
            super.onEventMainThread(event);
            if (TextUtils.equals(event.action,"CustomAdBean")){
                CustomAdBean bean = (CustomAdBean) event.object;
                if(bean!=null){
                    LogUtil.d(bean.getAd_id());
                    // Ad beans are stored in the adapter's map keyed by ad id, so a repeated id
                    // replaces the earlier bean.
                    cardAdapter.getAdReportedMap().put(bean.getAd_id(),bean);
                }
            }
        }
    }


    /**
     * Flattens each card, in order, into an optional title row, its items, an optional bottom row
     * when showMore or showChange is on, and an optional ad row; a titled card with three items
     * and showMore "1" gives five rows, only the last of which is marked lastItem.
     */
    private ArrayList<CardItemBean> getCardListViewData(ArrayList<CardBean> cardlist) {
        ArrayList<CardItemBean> itemlist;
        if (cardlist == null) {
            itemlist = null;
        } else {
            itemlist = new ArrayList<>();
            boolean isFirstSlider = true;
            for (int i = 0, j = cardlist.size(); i < j; i++) {
                // Reset per card, so exactly one row of each card gets the first-item flag: the
                // title row if present, otherwise the first item.
                boolean isFirstItem = true; // marks the first item of each card

                CardBean bean = cardlist.get(i);
                if (ConvertUtils.toBoolean(bean.getIs_title())) {
                    CardItemBean headerbean = new CardItemBean();
                    headerbean.setTitle(bean.getTitle());
                    headerbean.setIs_front_title(bean.getIs_front_title());
                    headerbean.setFront_color(bean.getFront_color());
                    headerbean.setIs_title(bean.getIs_title());
                    headerbean.setMore_link(bean.getMore_link());
                    headerbean.setShowMore(bean.getShowMore());
                    headerbean.setTitle_icon(bean.getTitle_icon());

                    if (isFirstItem) {
                        headerbean.setFirstItem(isFirstItem);
                        isFirstItem = false;
                    }
                    headerbean.setDingbian_inner_show(bean.getDingbian_inner_show());
                    headerbean.setDingbian_outer_show(bean.getDingbian_outer_show());
                    headerbean.setFid(bean.getCardId());
                    headerbean.setShowChange(bean.getShowChange());
                    headerbean.setChange_type(bean.getChange_type());
                    headerbean.setDisplay_num(bean.getDisplay_num());

                    itemlist.add(headerbean);
                }

                if (bean.getCardItems() != null && bean.getCardItems().size() > 0) {


                    for (int k = 0, n = bean.getCardItems().size(); k < n; k++) {

                        if (bean.getCardItems().size() > k) {
                            CardItemBean itembean = bean.getCardItems().get(k);
                            // Items are changed in place, taking the card's id and border flags so
                            // the adapter can draw them as one group.
                            itembean.setFid(bean.getCardId());
                            itembean.setDingbian_inner_show(bean.getDingbian_inner_show());
                            itembean.setDingbian_outer_show(bean.getDingbian_outer_show());

                            if (isFirstItem) {
                                itembean.setFirstItem(isFirstItem);
                                isFirstItem = false;
                            }
                            // With a bottom row coming, no item may be last; otherwise only the
                            // final item, k == n - 1, is.
                            if (ConvertUtils.toBoolean(bean.getShowMore()) || ConvertUtils.toBoolean(bean.getShowChange())) {
                                itembean.setLastItem(false);
                            } else {
                                itembean.setLastItem(k == n - 1);
                            }

                            // Items without a cssid get a default layout: "6" for ads, "4" for
                            // items whose module id is "tuji", and "2" otherwise.
                            if (TextUtils.isEmpty(itembean.getCssid())) {
                                if (itembean.isAD()) {
                                    itembean.setCssid("6");
                                } else {
                                    if (TextUtils.equals(itembean.getModule_id(), "tuji")) {
                                        itembean.setCssid("4");
                                    } else {
                                        itembean.setCssid("2");
                                    }
                                }
                            }
                            // isFirstSlider is shared across all cards, so only the first cssid
                            // "17" item in the whole list is flagged as the first slider.
                            if (TextUtils.equals("17", itembean.getCssid())) {
                                itembean.setFirstSlider(isFirstSlider);
                                isFirstSlider = false;
                            }


                            itemlist.add(itembean);
                        }

                    }
                }


                if (ConvertUtils.toBoolean(bean.getShowMore()) || ConvertUtils.toBoolean(bean.getShowChange())) {
                    CardItemBean bottombean = new CardItemBean();
                    bottombean.setFid(bean.getCardId());
                    bottombean.setShowChange(bean.getShowChange());
                    bottombean.setShowMore(bean.getShowMore());
                    bottombean.setMoreText(bean.getMoreText());
                    bottombean.setMore_link(bean.getMore_link());
                    bottombean.setChange_type(bean.getChange_type());
                    bottombean.setDisplay_num(bean.getDisplay_num());
                    bottombean.setLastItem(true);

                    itemlist.add(bottombean);
                }
                // The ad row carries nothing but cssid "41" and comes after the card's bottom row.
                if (bean.isCDSPAd()) {
                    CardItemBean adbean = new CardItemBean();
                    adbean.setCssid("41");

                    itemlist.add(adbean);
                }

            }

        }
        return itemlist;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the content view from ConfigureUtils' ignore list, as onStart also does, before
        // unregistering from the event bus.
        if (mContentView != null) {
            ConfigureUtils.removeIgnoreView(mContentView);
        }
        EventUtil.getInstance().unregister(this);
    }
}
