/*
 * Binds a list of video fragment entries to fixed-size rows of an AbsListView. An entry whose show
 * flag is false appears as an add placeholder. Any other entry shows its first-frame image, a
 * capture-time label, a delete button and a play button. The three controls get the row position
 * as their tag and share one touch listener, which reads the tag to tell rows apart. Row views are
 * reused through a holder kept in each view's tag.
 */
package com.lorleria.muse.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.muse.data.MakeVideoListItemInfo;
import com.lorleria.muse.view.RoundImageView;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MakeVideoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<MakeVideoListItemInfo> makelist;
    private Context context;
    /**
     * Row size in pixels, fixed at construction as a fraction of the display. For a
     * 1080-pixel-wide display the width is floor(0.43066666666666664 × 1080) = 465.
     */
    private int iItemwidth;
    private int iItemheight;
    /**
     * Shared by every row's delete, add and add-text controls; null until setOnClickListener is
     * called.
     */
    private View.OnTouchListener listener;

    /**
     * getView attaches the listener only when it is non-null, so only rows bound after this call
     * get it.
     */
    public void setOnClickListener(View.OnTouchListener listener) {
        this.listener = listener;
    }

    public MakeVideoAdapter(Context context, ArrayList<MakeVideoListItemInfo> makelist) {
        this.context = context;
        this.makelist = makelist;
        mInflater = LayoutInflater.from(context);
        String strWidth = String.valueOf((int) Math.floor(0.43066666666666664 * DimenUtils.getDisplayWidth(context)));
        iItemwidth = Integer.valueOf(strWidth);
        // Height follows the same rule against the display height.
        String strHeight = String.valueOf((int) Math.floor(0.3268365817091454 * DimenUtils.getDisplayHeight(context)));
        iItemheight = Integer.valueOf(strHeight);
    }

    @Override
    public int getCount() {
        return makelist.size();
    }

    @Override
    public Object getItem(int position) {

        return makelist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

        MakeItemView mMakeItemView;

        // A new row inflates the layout once and caches its child views in a holder. A recycled
        // row takes the holder back from its tag.
        if (null == converView) {
            converView = mInflater.inflate(R.layout.makevideo_item_layout, null);
            mMakeItemView = new MakeItemView();
            mMakeItemView.imageVideoFrame = (RoundImageView) converView.findViewById(R.id.makevideo_item_oneframe_image);
            mMakeItemView.imageBtnDelfragment = (ImageButton) converView.findViewById(R.id.makevideo_item_delfragment_btn);
            mMakeItemView.imageBtnAddfragment = (ImageButton) converView.findViewById(R.id.makevideo_item_add_image);
            mMakeItemView.textBtnAddtext = (LinearLayout) converView.findViewById(R.id.makevideo_item_add_text);
            mMakeItemView.textViewTimetext = (TextView) converView.findViewById(R.id.makevideo_item_top_text);
            converView.setTag(mMakeItemView);
        } else {
            mMakeItemView = (MakeItemView) converView.getTag();
        }
        // For a placeholder entry only the add-text control is visible. The frame is reset to the
        // rounded placeholder so a recycled row does not keep an earlier item's frame.
        if (makelist.get(position).getBshow() == false) {
            mMakeItemView.imageBtnDelfragment.setVisibility(View.GONE);
            mMakeItemView.textViewTimetext.setVisibility(View.GONE);
            mMakeItemView.textBtnAddtext.setVisibility(View.VISIBLE);
            mMakeItemView.imageBtnAddfragment.setVisibility(View.GONE);
            mMakeItemView.imageVideoFrame.setImageResource(R.drawable.makemv_item_radius5);
        } else {
            // The frame file name carries the capture time in millis between the last '/' and the last '_'
            int istart = makelist.get(position).getStrVideoFristFrame().lastIndexOf("/") + 1;
            // If there is no slash, istart becomes 0. The text between the slash and the
            // underscore must parse as a long, or Long.valueOf throws NumberFormatException.
            int iend = makelist.get(position).getStrVideoFristFrame().lastIndexOf("_");
            String strTime = makelist.get(position).getStrVideoFristFrame()
                    .substring(istart, iend);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = dateformat.format(Long.valueOf(strTime));
            Date mDate = new Date(Long.valueOf(strTime));
            Date mDateNow = new Date(System.currentTimeMillis());
            // Captures are compared by calendar date with today and yesterday.
            SimpleDateFormat dayformat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(mDateNow);
            String strToday = dayformat.format(mCalendar.getTime());
            // Calendar moves back one day across month and year boundaries, so the yesterday
            // string also holds on the first day of a month.
            mCalendar.add(Calendar.DAY_OF_MONTH, -1);
            String strYesterday = dayformat.format(mCalendar.getTime());
            String strDay = dayformat.format(mDate);
            // Captures from today or yesterday get their label followed by the time part. Taking
            // the substring from the last space keeps that space, giving label + " HH:mm:ss".
            // Older captures show only the yyyy-MM-dd part.
            if (strDay.equals(strToday)) {
                mMakeItemView.textViewTimetext.setText(context.getString(R.string.makevideotoday) + dateStr
                        .substring(dateStr.lastIndexOf(" ")));
            } else if (strDay.equals(strYesterday)) {
                mMakeItemView.textViewTimetext.setText(context.getString(R.string.makevideoyesterday) + dateStr
                        .substring(dateStr.lastIndexOf(" ")));
            } else {
                mMakeItemView.textViewTimetext.setText(dateStr
                        .substring(0, dateStr.lastIndexOf(" ")));
            }

            // Visibilities are set again here because a recycled row may have come from a
            // placeholder entry.
            mMakeItemView.textViewTimetext.setVisibility(View.VISIBLE);
            mMakeItemView.imageVideoFrame.setVisibility(View.VISIBLE);
            mMakeItemView.imageBtnDelfragment.setVisibility(View.VISIBLE);
            mMakeItemView.textBtnAddtext.setVisibility(View.INVISIBLE);
            mMakeItemView.imageBtnAddfragment.setVisibility(View.VISIBLE);
            mMakeItemView.imageBtnAddfragment.setImageResource(R.drawable.mv_play_btn);
            // The placeholder is set before the frame is requested, so a recycled row does not
            // keep an earlier item's frame.
            mMakeItemView.imageVideoFrame.setImageResource(R.drawable.makemv_item_radius5);
            ImageLoader.getInstance().roundwitherror(context, makelist.get(position).getStrVideoFristFrame(), mMakeItemView.imageVideoFrame, R.drawable.makemv_item_radius5);
        }
        // Tags are reset on every bind so a recycled row reports its current position to the touch
        // listener.
        mMakeItemView.imageBtnDelfragment.setTag(Integer.valueOf(position));
        mMakeItemView.imageBtnAddfragment.setTag(Integer.valueOf(position));
        mMakeItemView.textBtnAddtext.setTag(Integer.valueOf(position));
        if (listener != null) {
            mMakeItemView.imageBtnDelfragment.setOnTouchListener(this.listener);
            mMakeItemView.imageBtnAddfragment.setOnTouchListener(this.listener);
            mMakeItemView.textBtnAddtext.setOnTouchListener(this.listener);
        }
        // Every row is forced to the size computed in the constructor.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(iItemwidth, iItemheight);
        converView.setLayoutParams(layoutParams);
        return converView;
    }


    /**
     * Holder cached in each row's tag so getView skips findViewById when a row is reused.
     */
    public class MakeItemView {
        public TextView textViewTimetext;
        public LinearLayout textBtnAddtext;
        public RoundImageView imageVideoFrame;
        public ImageButton imageBtnAddfragment;
        public ImageButton imageBtnDelfragment;
    }

}
