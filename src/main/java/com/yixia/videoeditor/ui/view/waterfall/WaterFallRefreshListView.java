/*
 * A multi-column list with a pull-to-refresh header. The header is measured once and hidden by a
 * negative top padding equal to its height. While the first position is visible, vertical drags
 * move that padding and step a state machine from ORIGNAL through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH to REFRESHING. updateHeaderState redraws the header for each state and calls
 * the refresh listener on entering REFRESHING, and the caller returns to the idle header with
 * resetState. isRefreshing is shared with subclasses so they can hold back other loading while a
 * refresh runs.
 */
package com.yixia.videoeditor.ui.view.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class WaterFallRefreshListView extends MultiColumnListView {

    /**状态*/
    public enum RefreshState {
        ORIGNAL,//初始化
        PULL_TO_REFRESH,//下拉刷新
        REFRESHING,//刷新中
        RELEASE_TO_REFRESH,//释放刷新
    }

    private View headerView;//header view.
    private ImageView arrowImage;//箭头
    private ProgressBar progressBar;//进度条
    private TextView titleText;//标题

    private int headerHeight;//header view的高度

    private Context context;//ConText
    private int downY;//手指按下时的Y值.
    private int currentY;//手指移动时的Y值.
    /**
     * One third of the finger travel since the press, so the header moves at a third of the
     * finger's speed.
     */
    private int offset;//手指偏移值
    private RefreshState state;//当前状态
    private OnRefreshListener refreshListener;//刷新回掉接口

    /**
     * Written only in updateHeaderState, where it is true just for the REFRESHING state.
     */
    protected boolean isRefreshing = false;
	/**
	 *  动画效果.
	 */
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    
    //控制是否可以下拉刷新的标志
    private boolean canPull = true;
    
    public void setCanPull(boolean canPull) {
    	this.canPull = canPull;
    }
    
    public WaterFallRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public WaterFallRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterFallRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Set by the inner scroll listener from whether the first visible position is 0; pulling is
     * ignored otherwise.
     */
    private boolean atTop;//是否是到达了顶部
    @SuppressLint("InflateParams")
	private void initView(Context context) {
        this.context = context;
        //为ListView添加Header view.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.main_pull_to_refresh_header, null);
        arrowImage = (ImageView)headerView.findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar)headerView.findViewById(R.id.pb_refresh);
        titleText = (TextView)headerView.findViewById(R.id.tv_title);

        //计算View的宽高.
        measureView(headerView);
        /**为ListView设置Padding，达到隐藏Header view的目的.**/
        headerHeight = headerView.getMeasuredHeight();
        // A top padding of minus the measured height pushes the header content out of view; drags
        // raise it toward zero.
        headerView.setPadding(0,  - headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView);
        /**初始化状态*/
        state = RefreshState.ORIGNAL;
        /**设置滚动监听器**/
        super.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				//滚动接口回调.
                if(scrollListener != null){
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }
            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {
				//滚动接口
				if(scrollListener != null){
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				//判断是否到顶部
				if (firstVisibleItem == 0) {
					atTop = true;
				} else {
					atTop = false;
				}
            }
        });
        
        /**动画效果.**/
        rotateUpAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Turns the arrow from -180 back to 0 degrees in 250 ms when a pull falls back below the
        // release threshold, and fillAfter keeps the final angle.
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());

        rotateDownAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Turns the arrow from 0 to -180 degrees in 200 ms on reaching release-to-refresh.
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());

    }
    
    /**
     * Shows the refreshing header without changing state, isRefreshing or calling the listener,
     * and the -15 dp padding leaves the top of the header cut off.
     */
    public void showRefreshing() {
	    //表示刷新中的时候的Header.
	    arrowImage.setVisibility(View.GONE);
	    progressBar.setVisibility(View.VISIBLE);
	    titleText.setVisibility(View.VISIBLE);
	    arrowImage.clearAnimation();
	    titleText.setText(getResources().getString(R.string.refreshing_header));
	    if(headerView != null) {
	    	headerView.setPadding(0, DensityUtils.dp2px(context, -15), 0, 0);
	    }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded here as well as in onTouchEvent, so the start point is set even when the down
        // event never reaches this view's onTouchEvent.
        int y = (int)ev.getRawY();
        switch (ev.getAction())
        {
            //当按下的时候，记录手指点击的Y值.
            case MotionEvent.ACTION_DOWN:
                downY = y;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    public void removeHeaderView() {
    	
    	removeHeaderView(headerView);
    }
    
    /**
     *计算Head View的宽度与高度.
     * @param child
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    
    private float startRawY;
    
    private OnDirectionListener directionListener; 
    /**
     * Compares each move's raw Y with the press point. Example: a press at 500 and a move to 620
     * calls onPullDown, while a move to 450 calls nothing. The callback repeats on every later
     * move past 100 pixels, because startRawY changes only on the next press.
     */
    private void handleDirection(MotionEvent ev) {
    	if (directionListener != null) {
	    	 switch (ev.getAction() & MotionEvent.ACTION_MASK) {
	    	 case MotionEvent.ACTION_DOWN:
	    		 startRawY = ev.getRawY();
	    		 break;
	    	 case MotionEvent.ACTION_MOVE:
	    		 float y = ev.getRawY();
	    		 if (y != startRawY) {
	    			 if (y > startRawY && y-startRawY>100) { // 下拉
	    				 directionListener.onPullDown();
	    			 } else if ((startRawY-y)>100){
	    				 directionListener.onPullUp();
	    			 }
	    		 }
	    		 break;
	    	}
    	}
    }

	public void setOnDirectionListener(OnDirectionListener directionListener) {
		this.directionListener = directionListener;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
	   // Runs on every event before the refresh logic, even when pulling is disabled or the list
	   // is not at the top.
	   handleDirection(ev);
		int y = (int)ev.getRawY();
	   switch (ev.getAction()) {
	       case MotionEvent.ACTION_DOWN:
	           //手指点击的Y值.
	           downY = y;
	           break;
	       case MotionEvent.ACTION_MOVE:
	           //手指偏移值.
	    	   if (atTop && canPull) {
	    		   currentY = y;
	    		   // Example: with a header height of 150, a finger 600 pixels below the press
	    		   // gives an offset of 200. That moves a pull already in PULL_TO_REFRESH to
	    		   // release-to-refresh and sets the padding to 50.
	    		   offset = (currentY - downY) / 3;
	    		   // At most one step per move event, so ORIGNAL passes through PULL_TO_REFRESH
	    		   // before release is possible, and while refreshing drags leave the header
	    		   // alone.
	    		   if (state != RefreshState.REFRESHING) {
	    			   if (state == RefreshState.ORIGNAL && offset > 0) {
	    				   state = RefreshState.PULL_TO_REFRESH;
	    				   updateHeaderState();
	    			   } else if (state == RefreshState.PULL_TO_REFRESH && offset > headerHeight) {
	    				   state = RefreshState.RELEASE_TO_REFRESH;
	    				   updateHeaderState();
	    			   } else if (state == RefreshState.RELEASE_TO_REFRESH) {
	    				   if (offset < 0) {
	    					   state = RefreshState.ORIGNAL;
	    					   updateHeaderState();
	    				   } else if (offset < headerHeight) {
	    					   state = RefreshState.PULL_TO_REFRESH;
	    					   // Set only on this backward step, so the arrow rotates back when
	    					   // leaving release-to-refresh but not on the first pull.
	    					   needsArrowAnimation = true;
	    					   updateHeaderState();
	    				   }
	    			   }
	    			   if (state != RefreshState.REFRESHING && headerView != null) {
	    				   /**判断是否隐藏还是，显示出部分Header.**/
	    				   headerView.setPadding(0,  offset - headerHeight, 0, 0);
	    			   }
	    		   }
	    	   }
	           break;
	       case MotionEvent.ACTION_UP:
	           // The release decides the outcome: a short pull snaps back to ORIGNAL, a pull past
	           // the header height starts refreshing, and any other state leaves the header as it
	           // is.
	           if (state != RefreshState.REFRESHING) {
	        	   if (state == RefreshState.PULL_TO_REFRESH) {
	        		   state = RefreshState.ORIGNAL;
	        	   } else if (state == RefreshState.RELEASE_TO_REFRESH) {
	        		   state = RefreshState.REFRESHING;
	        	   } else {
	        		   break;
	        	   }
	        	   updateHeaderState();
	           }
	           break;
	   }
	   return super.onTouchEvent(ev);
   }
    
    private boolean needsArrowAnimation = false;
    /**状态更新时，Header View的展现.**/
    private void updateHeaderState() {
    	// Only ORIGNAL hides the header and only REFRESHING shows it in full, while the two pull
    	// states keep the padding the drag set.
    	if (state == RefreshState.ORIGNAL && headerView != null) {
    		isRefreshing = false;
    		//初始化状态时的Header.
    		arrowImage.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.GONE);
    		titleText.setVisibility(View.VISIBLE);
    		arrowImage.clearAnimation();
    		//隐藏header view.
    		headerView.setPadding(0, -headerHeight, 0, 0);
    	} else if (state == RefreshState.PULL_TO_REFRESH && headerView != null) {
    		isRefreshing = false;
    		//未到达，下拉刷新的Header.
    		arrowImage.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.GONE);
    		titleText.setVisibility(View.VISIBLE);
    		arrowImage.clearAnimation();
    		titleText.setText(getResources().getString(R.string.pull_refresh));
    		//向下的动画
    		if(needsArrowAnimation) {
    			arrowImage.startAnimation(rotateUpAnimation);
    			needsArrowAnimation = false;
    		}
    	} else if (state == RefreshState.RELEASE_TO_REFRESH && headerView != null) {
    		isRefreshing = false;
    		//释放刷新的Header.
    		arrowImage.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.GONE);
    		titleText.setVisibility(View.VISIBLE);
    		arrowImage.clearAnimation();
    		titleText.setText(getResources().getString(R.string.release_to_refresh));
    		//向上的动画
    		arrowImage.startAnimation(rotateDownAnimation);
    	} else if (state == RefreshState.REFRESHING && headerView != null) {
    		isRefreshing = true;
    		//表示刷新中的时候的Header.
    		arrowImage.setVisibility(View.GONE);
    		progressBar.setVisibility(View.VISIBLE);
    		titleText.setVisibility(View.VISIBLE);
    		arrowImage.clearAnimation();
    		titleText.setText(getResources().getString(R.string.refreshing_header));
    		//调整headview到完全显示的位置.
    		headerView.setPadding(0, 0, 0, 0);
	        // Reached once per entry into REFRESHING, and the header stays in that state until
	        // resetState is called.
	        if (refreshListener != null) {
	        	refreshListener.onRefresh();
            }
    	}
    }
    
    /**
     * 重置刷新状态
     */
    public void resetState() {
    	state = RefreshState.ORIGNAL;
    	updateHeaderState();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
    
    /**
     * 设置list滚动时的监听事件
     */
    private PLA_AbsListView.OnScrollListener scrollListener;
    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    
    //定义刷新接口，当释放刷新时回调
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    public interface OnDirectionListener {
    	void onPullUp();
    	void onPullDown();
    }
}
