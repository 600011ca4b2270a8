/*
 * Shows a one-time beginner-guide dialog: a text box and one of six arrow images, placed above or
 * below a reference view. The Builder records the reference view and options, then waits for that
 * view's first global layout. At that point it creates the dialog, inflates the default guide
 * layout, sets the text, picks the arrow, computes pixel margins from the view's window position,
 * and shows the dialog. Tapping the guide closes it, and a dismiss animation, if one is set, plays
 * before the dialog is dismissed.
 */
package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.videoeditor.R;

/**
 * 新手引导view
 */
public class NoviceGuideView {

	/**
	 * Created by CreatDialog; that call must come before initView, setView or any show or close
	 * call.
	 */
	private GuideDialog mDialog;

	private View mView;

	/**
	 * Context for inflation and screen metrics, taken from CreatDialog.
	 */
	public Context mContext;

	private Animation mShowanimation;

	private Animation mDismissanimation;

	private int mXmlLayout;
	
	//创建dialog
	public void CreatDialog(Context context,int Theme) {
		this.mContext = context;
		mDialog = new GuideDialog(context, Theme);
	}
	
	//初始化界面
	public void initView(int XmlLayout) {
		try {
			mXmlLayout = XmlLayout;
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's own layout params are dropped, so
			// params are supplied when the view is attached below.
			mView = inflater.inflate(mXmlLayout, null);
			mDialog.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mDialog.setContentView(mView);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Only inflates the default guide layout; the view is attached to the dialog later, in
	 * setView.
	 */
	public void initView() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.mp_novice_guide_layout, null);
	}
	
	
	/**
	 * Shows the arrow named by mode and hides the other five; NO hides all six. The view is then
	 * attached as the dialog's content, so this must run before showDialog.
	 */
	public void setView(FALGTYPE mode) {
		try {
			if (null != mView) {
				ImageView left_up= (ImageView) mView.findViewById(R.id.mpui_guide_left_up);
				ImageView center= (ImageView) mView.findViewById(R.id.mpui_guide_center);
				ImageView right_up= (ImageView) mView.findViewById(R.id.mpui_guide_right_up);
				ImageView left_down= (ImageView) mView.findViewById(R.id.mpui_guide_left_down);
				ImageView down_center= (ImageView) mView.findViewById(R.id.mpui_guide_down_center);
				ImageView right_down= (ImageView) mView.findViewById(R.id.mpui_guide_right_down);
				switch (mode) {
				case TOP_LEFT:
					left_up.setVisibility(View.VISIBLE);
					center.setVisibility(View.GONE);
					right_up.setVisibility(View.GONE);
					left_down.setVisibility(View.GONE);
					down_center.setVisibility(View.GONE);
					right_down.setVisibility(View.GONE);
					break;
				case TOP_CENTER:
					left_up.setVisibility(View.GONE);
					center.setVisibility(View.VISIBLE);
					right_up.setVisibility(View.GONE);
					left_down.setVisibility(View.GONE);
					down_center.setVisibility(View.GONE);
					right_down.setVisibility(View.GONE);
					break;
				case TOP_RIGHT:
					left_up.setVisibility(View.GONE);
					center.setVisibility(View.GONE);
					right_up.setVisibility(View.VISIBLE);
					left_down.setVisibility(View.GONE);
					down_center.setVisibility(View.GONE);
					right_down.setVisibility(View.GONE);
					break;
				case DOWN_LEFT:
					left_up.setVisibility(View.GONE);
					center.setVisibility(View.GONE);
					right_up.setVisibility(View.GONE);
					left_down.setVisibility(View.VISIBLE);
					down_center.setVisibility(View.GONE);
					right_down.setVisibility(View.GONE);
					break;
				case DOWN_CENTER:
					left_up.setVisibility(View.GONE);
					center.setVisibility(View.GONE);
					right_up.setVisibility(View.GONE);
					left_down.setVisibility(View.GONE);
					down_center.setVisibility(View.VISIBLE);
					right_down.setVisibility(View.GONE);
					break;
				case DOWN_RIGHT:
					left_up.setVisibility(View.GONE);
					center.setVisibility(View.GONE);
					right_up.setVisibility(View.GONE);
					left_down.setVisibility(View.GONE);
					down_center.setVisibility(View.GONE);
					right_down.setVisibility(View.VISIBLE);
					break;
				case NO:
					left_up.setVisibility(View.GONE);
					center.setVisibility(View.GONE);
					right_up.setVisibility(View.GONE);
					left_down.setVisibility(View.GONE);
					down_center.setVisibility(View.GONE);
					right_down.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// All six image lookups above assume the inflated layout holds every arrow id; a
				// missing id makes the lookup null and the exception is swallowed.
				mDialog.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mDialog.setContentView(mView);
			}
		} catch (Exception e) {
		}
	}
	
	//显示文本
	public void setText(String text) {
		if (null != mView) {
			TextView mNoPressTextView = (TextView) mView.findViewById(R.id.mpui_guide_text);
			mNoPressTextView.setText(text);
		}
	}
	
	/**
	 * Reads the reference view's top-left in window coordinates plus its height, then uses them to
	 * place the box and arrows.
	 */
	public void setViewLocationByView(View view,FALGTYPE Mode, FALGLOCATION Location_flgprm,TEXTBOXLOCATION text_Location,int height,int width,int falgdp) {
		if (view != null) {
			int[] location = new int[2];
			view.getLocationInWindow(location);

			setViewLocationshow( location, view.getHeight(), Mode, Location_flgprm, text_Location,height,width,falgdp);
		}
		
	}
	
	/**
	 * 按坐标点定位引导界面，当前为空实现
	 */
	public void setViewLocationByLocation(int[] location, int viewHeight, FALGTYPE Mode, FALGLOCATION Location_flgprm,TEXTBOXLOCATION text_Location,int heightDP) {
	}

	/**
	 * @param location 参考view在窗口中的坐标
	 * @param viewHeight 参考view的高
	 * @param Mode 箭头类型
	 * @param Location_flgprm 文本框在参考view的上方或下方
	 * @param text_Location 文本框的水平位置
	 * @param heightdp 文本框离参考view的距离
	 * @param widthDp 文本框离屏幕边界的距离
	 * @param falgdp 箭头离文本框边的距离
	 */
	public void setViewLocationshow(int[] location, int viewHeight, FALGTYPE Mode, FALGLOCATION Location_flgprm,TEXTBOXLOCATION text_Location,int heightdp,int widthDp,int falgdp) {
		// Nothing is placed unless a view has been inflated and CreatDialog has supplied a
		// context.
		if (null != mView && mContext != null) {
			Log.e("NoviceGuide","-----------> mview = " + mView.getHeight());
			setClickClose();
			RelativeLayout mlayout = (RelativeLayout) mView.findViewById(R.id.mpui_guide_layout);
			// Stretches the guide root to the full screen size in pixels, so margins measured from
			// its edges map to screen positions.
			mlayout.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(mContext), DeviceUtils.getScreenHeight(mContext)));
			
			
			//文本框参数处理
			RelativeLayout mTextView = (RelativeLayout) mView.findViewById(R.id.mpui_guide_view);
			RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (Location_flgprm == FALGLOCATION.TOP) {		
				
				// For TOP, the box is pinned to the parent's bottom edge and its bottom margin
				// lifts it to just above the view. Example: screen height 1920, view top y = 800,
				// and heightdp converting to 30 px give a margin of 1920 - (800 - 30) = 1150. The
				// box's bottom edge then sits 30 px above the view.
				lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (text_Location == TEXTBOXLOCATION.LEFT) {
					lparams.setMargins(ConvertToUtils.dp2Px(widthDp), 0, 0, DeviceUtils.getScreenHeight(mContext)-(location[1]-ConvertToUtils.dp2Px(heightdp)));
				} else if (text_Location == TEXTBOXLOCATION.RIGHT) {			
					lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lparams.setMargins(0, 0, ConvertToUtils.dp2Px(widthDp), DeviceUtils.getScreenHeight(mContext)-(location[1]-ConvertToUtils.dp2Px(heightdp)));
				} else {
					lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lparams.setMargins(0, 0, 0, DeviceUtils.getScreenHeight(mContext)-(location[1]-ConvertToUtils.dp2Px(heightdp)));
				}
			}
			if (Location_flgprm == FALGLOCATION.DOWN) {
				if (text_Location == TEXTBOXLOCATION.LEFT) {
					// For DOWN, the top margin starts the box below the view. Example: view top
					// 800, status bar 60, view height 100 and 30 px of gap give 800 - 60 + 100 +
					// 30 = 870 px.
					lparams.setMargins(ConvertToUtils.dp2Px(widthDp), location[1]- DeviceUtils.getStatusBarHeight(mContext)+ viewHeight + ConvertToUtils.dp2Px(heightdp), 0, 0);
				} else if (text_Location == TEXTBOXLOCATION.RIGHT) {
					lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lparams.setMargins(0, location[1]- DeviceUtils.getStatusBarHeight(mContext)+ viewHeight + ConvertToUtils.dp2Px(heightdp), ConvertToUtils.dp2Px(widthDp),  0);
				} else {
					lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lparams.setMargins(0, location[1]- DeviceUtils.getStatusBarHeight(mContext)+ viewHeight + ConvertToUtils.dp2Px(heightdp), 0, 0);
				}
			}
			mTextView.setLayoutParams(lparams);
			
			//箭头参数处理
			ImageView left_up= (ImageView) mView.findViewById(R.id.mpui_guide_left_up);
			ImageView right_up= (ImageView) mView.findViewById(R.id.mpui_guide_right_up);
			ImageView left_down= (ImageView) mView.findViewById(R.id.mpui_guide_left_down);
			ImageView right_down= (ImageView) mView.findViewById(R.id.mpui_guide_right_down);
			// A single params object is shared by both arrows on the chosen side. For CENTER no
			// arrow params are changed, so the arrows keep their layout-file positions.
			RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (text_Location == TEXTBOXLOCATION.LEFT) {
				l_params.setMargins(ConvertToUtils.dp2Px(falgdp), 0, 0, 0);
				left_down.setLayoutParams(l_params);
				left_up.setLayoutParams(l_params);
			}
			if (text_Location == TEXTBOXLOCATION.RIGHT) {
				// The right-side arrows line up with the text view's right edge and then move
				// inward by falgdp.
				l_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.mpui_guide_text);
				l_params.setMargins(0, 0, ConvertToUtils.dp2Px(falgdp), 0);
				right_down.setLayoutParams(l_params);
				right_up.setLayoutParams(l_params);
			}
			}
		
	}
	
	
	/**
	 * @param params 引导界面的布局参数
	 */
	public void setViewLayoutParams(FrameLayout.LayoutParams params) {
		mView.setLayoutParams(params);
	}
	

	/**
	 * @param showanimation 显示动画
	 */
	public void setShowAnimation(Animation showanimation) {
		mShowanimation = showanimation;
	}
	

	/**
	 * @param dismissanimation 消失动画
	 */
	public void setDismissAnimation(Animation dismissanimation) {
		mDismissanimation = dismissanimation;
	}
	

	/**
	 * @return 引导界面view
	 */
	public View getDialogView() {
		return mView;
	}
	
	/**
	 * 点击界面关闭界面
	 */
	public void setClickClose() {
		// Replaces any earlier click listener on the guide root. A tap anywhere on the guide runs
		// closeDialog.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
	}
	
	/**
	 * 显示dialog
	 */
	public void showDialog() {
		try {
			if (null != mShowanimation) {
				// The show animation starts on the content view before the dialog becomes visible.
				mView.startAnimation(mShowanimation);
			}
			mDialog.show();
		} catch (Exception e) {
			Log.e("NoviceGuide","-------显示异常"+e.toString());
		}
	}
	
	
	/**
	 * 显示3s后自动消失
	 */
	public void showAutoDismiss() {
		try {
			if (null != mShowanimation) {
				mView.startAnimation(mShowanimation);
			}
			// The Handler is created on the calling thread, so this must be called from a thread
			// with a Looper, normally the UI thread.
			final Handler handler = new Handler();
			mDialog.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
				}
			}, 3000);
			// Dismissing early, by tap or closeDialog, clears the pending 3000 ms runnable, so the
			// timer cannot fire against a later showing.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					handler.removeCallbacksAndMessages(null);
				}
			});
		} catch (Exception e) {
		}
	}

	
	/**
	 * 功能：判断是否显示
	 * @return boolean
	 */
	public boolean isShow() {
		return mDialog.isShowing();
	}
	
	/**
	 * 关闭界面
	 */
	public void closeDialog() {
		try {
			if (null != mDismissanimation) {
				// With a dismiss animation, dismissal waits for onAnimationEnd. The isShowing
				// check keeps that late dismiss from acting on a dialog that was already closed.
				mView.startAnimation(mDismissanimation);
				mDismissanimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					@Override
					public void onAnimationRepeat(Animation animation) {

					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
			} else {
				mDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Horizontal placement of the text box: pinned left or right with widthDp as the edge gap, or
	 * centered.
	 */
	public enum TEXTBOXLOCATION{
		LEFT,RIGHT,CENTER
	}
	
	/**
	 * Which of the six arrow images setView makes visible; NO shows none.
	 */
	public enum FALGTYPE{
		TOP_LEFT,TOP_RIGHT,TOP_CENTER,DOWN_LEFT,DOWN_RIGHT,DOWN_CENTER,NO
	}
	
	/**
	 * Whether the text box goes above (TOP) or below (DOWN) the reference view.
	 */
	public enum FALGLOCATION{
		TOP,DOWN
	}
	
	/**
	 * 新手引导view的Builder
	 */
	public static class Builder {
		private NoviceGuideView noviceGuideView;
		/**
		 * Set once the guide has been shown, so later layout passes of the reference view do not
		 * show it again.
		 */
		private boolean isShow = false;
		private Context mContext;
		private View locationView;
		private String showText;
		private FALGTYPE mMode;
		private FALGLOCATION mLocation;
		/**
		 * Vertical gap in dp between the box and the view, passed on as heightdp.
		 */
		private int up_downdp;
		/**
		 * Horizontal gap in dp from the screen edge, passed on as widthDp.
		 */
		private int left_rightdp;
		private TEXTBOXLOCATION mTextlocation;
		private int falgdp;
		
		/**
		 * @param context
		 *            the activity context.
		 */
		public Builder creatNoviceGuideView(Context context) {
			// Each call makes a fresh NoviceGuideView with the guideDialog style and the default
			// layout. The layout listener calls this again when it shows the guide, so the
			// instance shown is a new one.
			this.mContext = context;
			noviceGuideView = new NoviceGuideView();
			if (null != noviceGuideView) {
				noviceGuideView.CreatDialog(context, R.style.guideDialog);
				noviceGuideView.initView();
			}
			return this;
		}
		
		/**
		 * Only stores the options and registers the layout listener; nothing appears until the
		 * view lays out. With a null view nothing is stored and no guide is ever shown.
		 */
		public Builder setParma( View view,String text,FALGTYPE mode,FALGLOCATION flgLocation,int downdp,TEXTBOXLOCATION textLocation,int left_right,int flgdp) {
			if (view != null) {
				view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
				locationView = view;
				showText = text;
				mMode = mode;
				mLocation = flgLocation;
				up_downdp = downdp;
				left_rightdp = left_right;
				mTextlocation = textLocation;
				falgdp = flgdp;
			}
			return this;
		}
		
		//初始化Dialog
		private Builder initStyle(Context context,int Theme)  {
			if (null != noviceGuideView) {
				noviceGuideView.CreatDialog(context, Theme);
			}
			return this;
		}
		//初始化xml
		private Builder initView(int XmlLayout) {
			if (null != noviceGuideView) {
				noviceGuideView.initView(XmlLayout);
			}
			return this;
		}
		
		//设置文本
		private Builder setText(String text) {
			if (null != noviceGuideView) {
				noviceGuideView.setText(text);
			}
			return this;
		}
		
		//设置显示view	
		private Builder setViewByView(View view,FALGTYPE Mode, FALGLOCATION Locationprm,TEXTBOXLOCATION text_Locationprm,int height,int width,int falg) {

			if (null != noviceGuideView) {
				// setView must run before the location step, because setView is what attaches the
				// inflated view to the dialog.
				noviceGuideView.setView(Mode);
			}
			if (view != null && null != noviceGuideView) {
				noviceGuideView.setViewLocationByView( view,Mode,Locationprm,text_Locationprm,height,width,falg);
			}
			return this;	
		}
		//设置显示坐标点
		private Builder setViewByLocation(int[] location , int viewHeight, FALGTYPE Mode, FALGLOCATION Locationprm,TEXTBOXLOCATION text_Locationprm,int heightdp) {
			if (null != noviceGuideView) {
				noviceGuideView.setView(Mode);
			}
			if (null != noviceGuideView) {
				noviceGuideView.setViewLocationByLocation(location, viewHeight, Mode, Locationprm,text_Locationprm,heightdp);
			}	
			return this;
		}
		
		//显示dialog
		private Builder show() {
			if (null != noviceGuideView) {
				noviceGuideView.showDialog();
			}
			return this;
		}
		
		
		/**
		 * 关闭引导界面
		 * @return Builder
		 */
		public Builder close() {
			if (null != noviceGuideView) {
				noviceGuideView.closeDialog();
			}
			return this;
		}
		
		/**
		 * @return noviceGuideView;
		 */
		private NoviceGuideView getNoviceGuideView() {
			return noviceGuideView;
		}

		// 参考view布局完成后只显示一次引导
		ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (locationView != null  && !isShow ) {
					// Runs the whole chain in order: new guide, text, arrow and position, then
					// show. The listener stays registered, so isShow is what stops repeats.
					creatNoviceGuideView(mContext).setText(showText).setViewByView( locationView, mMode, mLocation, mTextlocation, up_downdp, left_rightdp, falgdp).show();
					isShow = true;
				}
			}
						
		};
		
	}

}
