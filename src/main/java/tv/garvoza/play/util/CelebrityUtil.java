/*
 * Static helpers that turn numeric certification status, certification type, VIP level and spend
 * level values into the visibility, text and image of views the caller passes in. No method keeps
 * state: each call only writes to the given views, so the last call on a view decides what it
 * shows.
 */
package tv.garvoza.play.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.garvoza.play.R;

/**
 * 主播认证的工具类
 */
public class CelebrityUtil {


    /**
     * 主播认证
     * @param celebrityTitle
     * @param type
     * @param description
     * @param status
     */
    public static void setCelebrityState(TextView celebrityTitle, int type, String description ,int status) {
        // The title is made visible first, so each listed status only has to set its text. Any
        // status that matches no branch hides it again, and so does status 0 with a null
        // description; for example, status 0 and description null gives GONE.
        celebrityTitle.setVisibility(View.VISIBLE);
        if (status==0&&description!=null) {
            celebrityTitle.setText(description);
        } else if (status == 1) {
            celebrityTitle.setText("申请中");
        } else if (status == -1) {
            celebrityTitle.setText("未提交认证");
        } else if (status == 2) {
            celebrityTitle.setText("认证失败");
        } else {
            celebrityTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Icon variant of the same status codes: 0 hides the icon, 1, -1 and 2 show the waiting, apply
     * and failed drawables, and any other value hides it. The type argument is not read.
     */
    public static void setCelebrityState(ImageView celebrityIcon,int type,int status) {
        if (status == 0) {
            celebrityIcon.setVisibility(View.GONE);
        } else if (status == 1) {
            celebrityIcon.setImageResource(R.drawable.celebrity_apply_wait);
            celebrityIcon.setVisibility(View.VISIBLE);
        } else if(status == -1) {
            celebrityIcon.setImageResource(R.drawable.celebrity_apply);
            celebrityIcon.setVisibility(View.VISIBLE);
        } else if(status == 2) {
            celebrityIcon.setImageResource(R.drawable.celebrity_apply_fail);
            celebrityIcon.setVisibility(View.VISIBLE);
        } else {
            celebrityIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 主播头像vt、v的值
     * @param vt
     * @param vDescription
     * @param type
     * @param ytypeVDescription
     * @param vtDescription
     */
    public static void setCelebrityYtypevt(ImageView vt,TextView vDescription,int type,String ytypeVDescription,String vtDescription) {
        // Only types 1 and 2 show the badge and text, and the two descriptions are joined with no
        // separator, so "A" and "B" display as "AB". Every other type hides both views.
        if (type==1||type==2) {
            vt.setVisibility(View.VISIBLE);
            vDescription.setVisibility(View.VISIBLE);
            vDescription.setText("" + ytypeVDescription + vtDescription);
        } else {
            vt.setVisibility(View.GONE);
            vDescription.setVisibility(View.GONE);
        }
    }

    /**
     * 直播间页面顶部
     * @param lable
     * @param ytypeVDescription
     * @param ytypeVerifiedDescription
     * @param vtDescription
     * @param playingV
     */
    public static void setCelebrityYtypevt(TextView lable, int ytypeVDescription, String ytypeVerifiedDescription, String vtDescription, View playingV) {
        // Here the int parameter is the type that is tested. The else branch hides only the label
        // and leaves playingV as it was, so once this call has shown it, a later call does not
        // hide it.
        if (ytypeVDescription==1||ytypeVDescription==2) {
            lable.setVisibility(View.VISIBLE);
            playingV.setVisibility(View.VISIBLE);
            lable.setText("" + ytypeVerifiedDescription + vtDescription);
        } else {
            lable.setVisibility(View.GONE);
        }
    }

    /**
     * 观众头像VIP等级  观众席的
     * @param imageView 头像
     * @param userlevel VIP等级
     */

    public static void setCelebrityHeadVip(ImageView imageView,int userlevel){
        // Level 1 gives the orange badge and level 2 the red one. Zero, negatives and 3 or more
        // hide the view.
        if (userlevel == 1){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_vip_orange);
        }else if (userlevel == 2){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_vip_red);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 观众头像VIP等级 聊天的
     * @param headView 头像
     * @param levels VIP等级
     */

    public static void setCelebrityHeadVipWhite(ImageView headView, int levels) {

        // Same 1/2 mapping as setCelebrityHeadVip, but with the _white drawables. Any other value
        // hides the view.
        if (levels == 1) {
            headView.setVisibility(View.VISIBLE);
            headView.setImageResource(R.drawable.icon_vip_orange_white);
        } else if (levels == 2) {
            headView.setVisibility(View.VISIBLE);
            headView.setImageResource(R.drawable.icon_vip_red_white);
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    /* 只显示到60级
     * @param imageView 头像
     * @param spend_level 用户等级
     */
    public static void setCelebrityHeadlevel(ImageView imageView, int spend_level) {

        // Levels map to buckets of ten by upper bound, so 0 and negatives also get level_ten, and
        // 25 gives level_thirty. A value above 60 matches no branch, so the view keeps its
        // previous image and visibility.
        if (spend_level <= 10) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.level_ten);
        } else if (spend_level  <= 20) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.level_twenty);
        } else if (spend_level  <= 30) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.level_thirty);
        } else if (spend_level  <= 40) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.level_forty);
        } else if (spend_level  <= 50) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.level_fifty);
        } else if (spend_level  <= 60) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.level_sixty);
        }
    }

}
