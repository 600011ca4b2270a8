/*
 * Shows a three-page first-launch guide in a ViewPager, with a row of page dots and an enter image
 * that appears on the last page. The owner must call setHandler, initView and then initDots, in
 * that order: initDots reads the page list that initView builds, and a click posts through the
 * handler. A page change moves the disabled dot that marks the current page. A click on the last
 * page's image writes a preference and posts GO_HOME.
 */
package com.lorleria.muse.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorleria.muse.R;
import com.lorleria.muse.adpater.GuideViewPager;
import com.lorleria.muse.common.SharePreferenceUtil;

import java.util.ArrayList;

public class LaunchGuideView extends RelativeLayout  implements  ViewPager.OnPageChangeListener,View.OnClickListener{
    private LayoutInflater mInflater;

    private RelativeLayout mRoot;

    private Context mContext;

    private ViewPager viewPager;
    private GuideViewPager mAdapter;
    private ArrayList<View> views;
    
    private int currentIndex;
    private ImageView lastImage;
    /**
     * Message code posted to the handler given in setHandler when the guide is left.
     */
    private static final int GO_HOME = 1000;
    private Handler mHandler;

    private ImageView[] dots ;
    private ImageView enterImage;
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    public LaunchGuideView(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mRoot = (RelativeLayout) mInflater
                .inflate(R.layout.view_guide_layout, this);
    }
    
    public LaunchGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mRoot = (RelativeLayout) mInflater
                .inflate(R.layout.view_guide_layout, this);
    }

    /**
     * Unlike the other two constructors, this one also makes a click anywhere on the inflated root
     * call onClick.
     */
    public LaunchGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mRoot = (RelativeLayout) mInflater
                .inflate(R.layout.view_guide_layout, this);
        mRoot.setOnClickListener(this);
    }
    
    /**
     * Inflates the pages without a parent, and the adapter receives them. The image on the last
     * page, index 2 in the list, is the click target that leaves the guide.
     */
    public void initView(){
        viewPager = (ViewPager) mRoot.findViewById(R.id.view_guide_viewpager);
        enterImage = (ImageView) mRoot.findViewById(R.id.guide_enter_btn);
        views = new ArrayList<View>();
        views.add(mInflater.inflate(R.layout.view_guide_one, null));
        views.add(mInflater.inflate(R.layout.view_guide_two, null));
        views.add(mInflater.inflate(R.layout.view_guide_three, null));

        mAdapter = new GuideViewPager(views);
        viewPager.setAdapter(mAdapter);
        lastImage =(ImageView)views.get(2).findViewById(R.id.view_guide_three_image);
        viewPager.setOnPageChangeListener(this);

        lastImage.setOnClickListener(this);
    }

    /**
     * Takes the first views.size() children of the dots layout in order, so that layout needs at
     * least one child per page. Every dot starts enabled, then the first is disabled to mark page
     * 0.
     */
    public void initDots(){
        LinearLayout ll = (LinearLayout) findViewById(R.id.view_guide_dots);

        dots = new ImageView[views.size()] ;
        for (int i = 0; i < views.size(); i++) { 
            dots[i] = (ImageView) ll.getChildAt(i); 
            dots[i].setEnabled(true);
        }
        currentIndex = 0; 
        dots[currentIndex].setEnabled(false);

    }
    
    /**
     * Ignores positions outside the page range and the current page. Moving from page 1 to page 2
     * disables dots[2], re-enables dots[1], sets currentIndex to 2 and shows the enter image; any
     * other page hides it again.
     */
    private void setCurrentDot(int position){
        if (position < 0 || position > views.size() - 1 || currentIndex == position) { 
            return; 
        } 
        
        dots[position].setEnabled(false); 
        dots[currentIndex].setEnabled(true);
        
        currentIndex = position;
        if(position == views.size()-1){
            enterImage.setVisibility(VISIBLE);
        } else {
            enterImage.setVisibility(GONE);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Writes false under that preference key, then posts GO_HOME; setHandler must have been called
     * before any click.
     */
    @Override
    public void onClick(View v) {
        SharePreferenceUtil.setParam(mContext, "openfrist", false);
        mHandler.sendEmptyMessage(GO_HOME);
    }
}
