/*
 * Formats the text and widgets of a video feed row. The two filterTopic variants turn #topic#
 * pairs in a TextView into clickable spans, then hand every @nick found by atMethod to
 * setTextViewNickNoOnclick, which adds one span per nick. The TextView's tag, 0 or 1, records
 * whether a span was just tapped, so the row click is not fired as well. fillFeedItem fills a
 * FragmentVideoList.ViewHolder from a POChannel, uses updateVideoGoodAndForwardStatus for the
 * count views, and ends with resizeVideo, which loads the cover and fits the video area to the
 * video's aspect ratio. setVstate picks a verification badge from two values.
 */
package com.yixia.vine.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.videoeditor.ui.home.LiveActivity;
import com.yixia.vine.ui.feed.ThreadStartersActivity;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.square.TopicDetailActivity;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;
import com.yixia.vine.utils.image.ImageFetcher;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelHelper {
	public static void filterTopic(final Context context,final TextView topicView,final int position){
		String text=topicView.getText().toString();
		
			// Topic spans are built only when findString returns non-empty text between # marks.
			if (StringUtils.isNotEmpty(StringUtils.findString(text, "#", "#"))) {	
				int startPos = 0;
				SpannableString spanableInfo = new SpannableString(topicView.getText());
				// Pairs # marks from left to right: in "a #x# b #y#" the spans cover 2..5 and
				// 8..11, and a trailing unpaired # ends the loop.
				while (true) {
					int begin = text.indexOf("#", startPos);
					if (begin < 0) {
						break;
					}
					int end = text.indexOf("#", begin + 1);
					if (end < 0) {
						break;
					}
					final String topic = text.substring(begin, end + 1);
					spanableInfo.setSpan(new ClickableSpan() {
						public void updateDrawState(android.text.TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);  //去除超链接的下划线
						}

						@Override
						public void onClick(View widget) {
						}
					}, begin, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					startPos = end + 1;
				}
				topicView.setText(spanableInfo);
				// LinkMovementMethod is what routes taps to the ClickableSpans; without it they
				// never fire.
				topicView.setMovementMethod(LinkMovementMethod.getInstance()); // 这句必须写  
				topicView.setFocusable(false);
				
		
		
			}
			if(text!=null && (text.indexOf("@")!=-1)){
				ArrayList<String> nickStringList=atMethod(text);
				// Reads the TextView's current text, so the topic spans just set are copied into
				// the new SpannableString and kept.
				setTextViewNickNoOnclick(context,topicView, nickStringList);
				topicView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			// Tag 0 means no span tap is pending.
			topicView.setTag(0);
	
	}
	/**
	 * fill topic,and send to top click event
	 */
	public static void filterTopic(final Context context,final TextView topicView,final int position,final View convertView){
		Logger.d("Vine", "fillterTopic postion = "+position);
		String text=topicView.getText().toString();
		
			if (StringUtils.isNotEmpty(StringUtils.findString(text, "#", "#"))) {	
				int startPos = 0;
				SpannableString spanableInfo = new SpannableString(topicView.getText());
				while (true) {
					int begin = text.indexOf("#", startPos);
					if (begin < 0) {
						break;
					}
					int end = text.indexOf("#", begin + 1);
					if (end < 0) {
						break;
					}
					final String topic = text.substring(begin, end + 1);
					spanableInfo.setSpan(new ClickableSpan() {
						public void updateDrawState(android.text.TextPaint ds) {
							super.updateDrawState(ds);
							int mainColor = Color.parseColor("#0b96c0");
							ds.setColor(mainColor);
							ds.setUnderlineText(false);  //去除超链接的下划线
						}

						@Override
						public void onClick(View widget) {
							// A topic tap sets the tag to 1, then opens TopicDetailActivity with
							// the topic text, including both # marks.
							if(topicView!=null){
								topicView.setTag(1);
							}
							if(context!=null){
								Intent i = new Intent(context, TopicDetailActivity.class);
								i.putExtra("topic", topic);
								context.startActivity(i);							
							}					
						}
					}, begin, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					startPos = end + 1;
				}
				topicView.setText(spanableInfo);
				topicView.setMovementMethod(LinkMovementMethod.getInstance()); // 这句必须写  
				topicView.setFocusable(false);
				// The TextView gets its own click listener only when a row view is passed and the
				// text held a topic.
				if(convertView!=null){
					topicView.setOnClickListener(new View.OnClickListener(){
						
						@Override
						public void onClick(View v) {
							Logger.d("Vine", "topview click ");
							// Forwards the tap to the row only while the tag is still 0, so a tap
							// that already hit a topic or nick span (tag 1) does not also open the
							// row; the tag is reset to 0 either way.
							if(topicView!=null && topicView.getTag() != null && ConvertToUtils.toInt(topicView.getTag().toString()) == 0 &&convertView!=null){
								Logger.d("Vine", "onItemClick topview = "+position);
								convertView.performClick();
							}
							if(topicView!=null){
								topicView.setTag(0);
							}						
						}
						
					});
				}			
			}
			
			if((text!=null) && (text.indexOf("@")!=-1)){
				ArrayList<String> nickStringList=atMethod(text);
				setTextViewNickNoOnclick(context,topicView, nickStringList);
			}
			// Each refill starts with the tag at 0.
			topicView.setTag(0);
	}

	/**
	 * @param textView
	 *            内容所在TextView
	 * @param nicks
	 *            @对象名称(nick)
	 */
	public static void setTextViewNickNoOnclick(final Context context,final TextView textView, ArrayList<String> nicks) {
		CharSequence text = textView.getText();
		SpannableString spanableInfo = new SpannableString(text);
		// Each nick is spanned only at the first index of "@" plus the nick, so a repeated nick
		// colours just its first mention, and "@ab" also matches the start of "@abc".
		for (int i = 0; i < nicks.size(); i++) {
			// A failure on one nick is printed, and the loop goes on with the next one.
			try{
				final String user=nicks.get(i);
				if(text.toString().indexOf("@"+user)!=-1){ 
					spanableInfo.setSpan(new ClickableSpan() {						
						@Override
						public void updateDrawState(TextPaint tp) {
							int mainColor = Color.parseColor("#0b96c0");
							tp.setColor(mainColor);
							tp.setUnderlineText(false);  //去除超链接的下划线
						}
						
						@Override
						public void onClick(View widget) {
							if(textView!=null){
								textView.setTag(1);
							}
							if(context!=null){
								Intent i = new Intent(context, MyActivity.class);
								// The profile is opened by nick, with any @ removed and
								// surrounding spaces trimmed.
								i.putExtra("nick", user.replace("@", "").trim());
								Logger.e("[ChannelHelper]nick:"+user.replace("@", "").trim());
								context.startActivity(i);
							}						    
						}

						}, text.toString().indexOf("@" + user), text.toString().indexOf("@" + user)
							+ ("@" + user).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		textView.setText(spanableInfo);

}
	
	/**
	 * @param text
	 *            要处理的内容
	 * @return ArrayList<String> 过滤出的nick集合
	 */
	private static ArrayList<String> atMethod(String text) {
		// Captures ASCII letters, digits, underscores and CJK ideographs after @; "hi @tom_1,
		// @amy" yields tom_1 and amy, with the comma ending the first match. Duplicates are kept.
		String pat = "@([a-zA-Z0-9_\u4e00-\u9fa5]+)";  // 匹配对象别号的正则表达式
		Pattern p = Pattern.compile(pat);
		Matcher m = p.matcher(text);
		ArrayList<String> stingList = new ArrayList<String>();
		while (m.find()) {
			String name = new String();
			name = m.group(1); // 获取正则表达式中匹配@todo的内容
			stingList.add(name);
		}
		return stingList;
	}
	
	/**
	 * Loads the cover and sizes the video area to the video's aspect ratio.
	 */
public static void resizeVideo(Context context,ImageFetcher mImageFetcher,FragmentVideoList.ViewHolder holder,POChannel item){
		RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams)holder.videoView.getLayoutParams();
		// The target width is the screen width minus equal left and right margins.
		int width = DeviceUtils.getScreenWidth(VineApplication.getContext())- videoLayoutParams.leftMargin*2;
		// A removed video shows the removed placeholder instead of loading its cover.
		if(item.isRemove()){
			//如果是下架的视频
			if(holder.videoBack!=null){
				holder.videoBack.setImageResource(R.drawable.video_default_remove);
			}
		}else{
			if(mImageFetcher!=null){
				mImageFetcher.loadImage(item.getPic(),holder.videoBack,R.drawable.video_default_big);
			}else{
				if(holder.videoBack!=null){
					holder.videoBack.setImageResource(R.drawable.video_default_big);
				}
			}
		}
		int w = item.ext_video_w,h = item.ext_video_h;
		// Clearing the top and bottom alignment rules lets the explicit height set below take
		// effect instead of the view following sibling bounds.
		videoLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,0);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_TOP,0);
		// Multiplying before dividing keeps integer precision. With width 700, a 640x480 video
		// gives 700x525, a 480x640 video gives 525x700, and equal sides, including both 0, give
		// 700x700.
		if ((w) > h) {
			videoLayoutParams.height = width * h/ w;
			videoLayoutParams.width = width;
		} else if (w < (h)) {
			videoLayoutParams.width = width * w/ h;
			videoLayoutParams.height = width;
		} else {
			videoLayoutParams.height = width;
			videoLayoutParams.width = width;
		}		
	
		// Only the height is copied to the cover; its width is left to its own layout.
		if(holder.videoBack!=null){
			holder.videoBack.getLayoutParams().height=videoLayoutParams.height;
		}
	}	

public static void fillFeedItem(final Context context,
		final ImageFetcher mImageFetcher, final FragmentVideoList.ViewHolder holder,
		final POChannel item) {
	// Does nothing unless context, item and holder are all present.
	if (context != null && item != null && holder != null) {
		boolean v;
		String icon, content;
		long updatetime;
		String video_title = "";
		holder.nickName.setText(item.owner_nick);
		// Both branches take the owner fields; a forwarded item only adds the forwarded-by title
		// built from user_nick.
		if (item.isForwardType()) {
			video_title = context.getString(
					R.string.feed_forward_format, item.user_nick);
			v = item.owner_v;
			icon = item.owner_icon;
			content = item.title;
			updatetime = item.ext_finish_time;
		} else {
			v = item.owner_v;
			icon = item.owner_icon;
			content = item.title;
			updatetime = item.ext_finish_time;
		}
		// The location shows only when both the location and a non-blank location text exist.
		if (!StringUtils.isEmpty(item.ext_location)
				&& !StringUtils.isEmpty(StringUtils
						.trim(item.ext_locationText))) {
			holder.location.setVisibility(View.VISIBLE);
			holder.location.setText(item.ext_locationText);
		} else {
			holder.location.setVisibility(View.GONE);
		}
		if (StringUtils.isBlank(content)) {
			holder.forwardText.setVisibility(View.GONE);
		} else {
			holder.forwardText.setVisibility(View.VISIBLE);
			holder.forwardText.setText(EmoticonParser.replace(context,
					content));
		}
		if (mImageFetcher != null && !StringUtils.isBlank(icon)) {
			mImageFetcher.loadImage(icon, holder.icon,
					R.drawable.head_small);
		} else {
			holder.icon.setImageResource(R.drawable.head_small);
		}
		holder.sinaV.setVisibility(v ? View.VISIBLE : View.GONE);
		// For live items, the time slot shows the live count and the play-count slot shows the
		// finish time instead.
		if (item.liveCount > 0) {
			holder.updateTime.setText(context.getString(
					R.string.live_count, Utils.getNumberFormat(item.liveCount)));
		} else {
			holder.updateTime
					.setText(StringUtils.getFriendlyTimeDiff(updatetime));
		}
		if (holder.commentCount != null) {
			if (item.stat_ccnt > 0) {
				holder.commentCount.setText(Utils.getNumberFormat(item.stat_ccnt)+ "");
			} else {
				holder.commentCount.setText(R.string.message_comment_text);						
			}
		}
		updateVideoGoodAndForwardStatus(holder.goodCount,holder.forwardCount, item);
		if(holder.playCount!=null && item!=null && context !=null){
			if (item.liveCount > 0) {
				holder.playCount.setText(StringUtils
						.getFriendlyTimeDiff(item.ext_finish_time));
			} else {
				holder.playCount.setText(context.getString(
						R.string.feed_play_count_format,item.stat_vcnt_nice));
			}
		}
		if (holder.whoForward != null) {
			if (StringUtils.isEmpty(video_title)) {
				holder.whoForward.setVisibility(View.GONE);
			} else {
				holder.whoForward.setVisibility(View.VISIBLE);
				holder.whoForward.setText(video_title);
			}
		}
		
		// A recommended item shows the icon only while the cover is visible; otherwise the icon's
		// visibility is left as it was.
		if (holder.wonderfulVideoIcon != null) {
			if (item.isRecommend()) {

				if (holder.videoBack != null
						&& holder.videoBack.getVisibility() == View.VISIBLE) {
					holder.wonderfulVideoIcon.setVisibility(View.VISIBLE);
				}
			} else {
				holder.wonderfulVideoIcon.setVisibility(View.GONE);
			}
		}
		if (holder.isThreadStarter != null) {

			// A thread count of 0 hides the label; otherwise threadStart chooses between the two
			// formatted strings.
			if (item.threadCnt == 0) {
				holder.isThreadStarter.setVisibility(View.GONE);
			} else {

				holder.isThreadStarter.setVisibility(View.VISIBLE);
				if(!item.threadStart){
					holder.isThreadStarter							
					.setText(context.getString(
							R.string.is_thread_starter,Utils.getNumberFormat(item.threadCnt)));
				}else{
					holder.isThreadStarter							
					.setText(context.getString(
							R.string.is_thread_starter_zhu,Utils.getNumberFormat(item.threadCnt)));
				}


			}
			
			// The listener is set even when the label is hidden; a tap starts
			// ThreadStartersActivity for this scid from a newly started thread.
			holder.isThreadStarter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Thread test = new Thread(new Runnable() {
						@Override
						public void run() {

							Intent intent = new Intent(context,
									ThreadStartersActivity.class);
							intent.putExtra("scid", item.scid);
							context.startActivity(intent);
						}

					});

					test.start();

				}
			});
		}
		if (holder.liveLayout != null) {
			if (item.liveCount > 0) {
				holder.liveLayout.setVisibility(View.VISIBLE);
				if (item.isLive) {
					holder.liveText.setText(context.getString(
							R.string.liveing_count, Utils.getNumberFormat(item.liveCount)));
				} else {
					holder.liveText.setText(context.getString(
							R.string.lived_count, Utils.getNumberFormat(item.liveCount)));
				}
				// The live area opens LiveActivity with the suid, scid, isLive and liveTitle
				// extras.
				holder.liveAll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent i=new Intent(context,LiveActivity.class);
						i.putExtra("suid", item.owner_suid);
						i.putExtra("scid", item.scid);
						i.putExtra("isLive", item.isLive);
						i.putExtra("liveTitle", item.liveTitle);
						context.startActivity(i);
					}
				});
			} else {
				holder.liveLayout.setVisibility(View.GONE);
			}
		}
		// Runs last, so the cover is loaded and the video area resized after all the text fields
		// are filled.
		resizeVideo(context, mImageFetcher, holder, item);
	}
}
   /**
    * Shows the verification badge matching the organisation / user state.
    */
   public static void setVstate(ImageView vs,int org_v,boolean user_v){
	   if(vs!=null){
		   // org_v 0 with user_v gives yellow, org_v 1 through 7 gives blue, and 220 gives red;
		   // every other combination, including org_v 0 without user_v, hides the view.
		   if(org_v==0&&user_v){
			   vs.setImageResource(R.drawable.v_yellow);
			   vs.setVisibility(View.VISIBLE);
		   }else if(org_v>=1&&org_v<=7){
			   vs.setImageResource(R.drawable.v_blue);		
			   vs.setVisibility(View.VISIBLE);
		   }else if(org_v==220){
			   vs.setImageResource(R.drawable.v_red);	
			   vs.setVisibility(View.VISIBLE);
		   }else{
			   vs.setVisibility(View.GONE);
		   }	
	   }	
   }
   /**
	 * fill reward and forward text views
	 */
	public static void updateVideoGoodAndForwardStatus(TextView goodCount,
			TextView forwardCount, POChannel item) {
		// Needs all three arguments. The reward view is always reset to unselected with the
		// default icon, so it never shows a selected state here.
		if (item != null && goodCount!=null && forwardCount!=null) {	
			
			goodCount.setSelected(false);		
			goodCount
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.feed_reward_default, 0,
							0, 0);
			
			if (forwardCount != null) {
					// The forward icon and selected state follow isForwarded.
					if (item.isForwarded()) {
						forwardCount.setSelected(true);
						forwardCount.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.feed_forward_icon2, 0, 0, 0);					
					} else {
						forwardCount.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.feed_forward_icon, 0, 0, 0);		
						forwardCount.setSelected(false);
					}			
				// A zero count shows the label text instead of 0; the same applies to rewardTotal
				// below.
				if (item.stat_scnt > 0) {
					forwardCount.setText(Utils.getNumberFormat(item.stat_scnt)+ "");
				} else {
					forwardCount.setText(R.string.message_forward_text);		
				}
			}
			if (item.rewardTotal > 0) {	
				goodCount
				.setText(Utils.getNumberFormat(item.rewardTotal)+"");
				
			}else{
				goodCount.setText(R.string.reward);
			}
		}
	}
	/**
	 * ImageView variant: the reward image is fixed and only the forward image depends on
	 * isForwarded; each view is checked for null on its own.
	 */
	public static void updateVideoGoodAndForwardStatus(ImageView goodCount,ImageView forwardCount, POChannel item){
		if(item!=null){
			if(goodCount!=null){
					goodCount.setImageResource(R.drawable.detail_reward);
			}
			if(forwardCount!=null){
				if(item.isForwarded()){
					forwardCount.setImageResource(R.drawable.video_detail_forward_checked);
				}else{
					forwardCount.setImageResource(R.drawable.video_detail_forward);					
				}
			}	
		}
	}
}
