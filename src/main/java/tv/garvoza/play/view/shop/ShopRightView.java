/*
 * Runs the small product badge at the screen edge and opens a ShopBottomView panel when the badge
 * is tapped. The badge shows either a default image or the top product's image and price; changing
 * it slides the badge out by 70 dp, swaps the content at the end of that animation and slides it
 * back in. setMemberId, setIsMaster and setParentLayout must be called before the first tap,
 * because the panel is built from those values and added to that layout. While a panel exists
 * further taps are ignored, and the panel's close callback removes it and clears the reference.
 */
package tv.garvoza.play.view.shop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.garvoza.base.bean.ShopProductBean;
import tv.garvoza.play.R;

public class ShopRightView extends FrameLayout implements View.OnClickListener{
    public ShopRightView(Context context) {
        super(context);
        init(context);
    }

    public ShopRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;
    private String h5Url;

    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_shop_right,this);
        this.shop_default = (ImageView) findViewById(R.id.shop_default);
        this.shop_top = (RelativeLayout) findViewById(R.id.shop_top);
        this.shop_img = (SimpleDraweeView) findViewById(R.id.shop_img);
        this.shop_price = (TextView) findViewById(R.id.shop_price);
        this.img_tag = (ImageView) findViewById(R.id.img_tag);
        // Holds 70 dp in pixels, the slide distance used by both badge animations.
        this.px55 = dip2px(context,70);
        this.setOnClickListener(this);
    }

    /**
     * Unlike initTopShop, this always animates; a null product or one without a usable first image
     * yields an empty object, which resets the badge to the default image.
     */
    public void changeTopShop(String h5Url,ShopProductBean shopProductBean){
        this.h5Url = h5Url;
        String jStr;
            if(shopProductBean!=null&&shopProductBean.getImgs()!=null&&shopProductBean.getImgs().size()!=0&&!TextUtils.isEmpty(shopProductBean.getImgs().get(0).getImg())){
            // Built by string concatenation; the price key is unquoted, which org.json's parser
            // accepts. If the URL or price contains a quote or similar, parsing fails.
            jStr = "{\"url\":\""+shopProductBean.getImgs().get(0).getImg()+"\",price:\""+shopProductBean.getPrice()+"\"}";
        }else{
            jStr = "{}";
        }
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            shopRightOutAnim(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets content immediately without animation and only when a usable image exists; otherwise
     * the badge's current views are left unchanged and no price text is set.
     */
    public void initTopShop(String h5Url,ShopProductBean shopProductBean){
        this.h5Url = h5Url;
        if(shopProductBean!=null&&shopProductBean.getImgs()!=null&&shopProductBean.getImgs().size()!=0&&!TextUtils.isEmpty(shopProductBean.getImgs().get(0).getImg())){
            this.shop_default.setVisibility(GONE);
            this.shop_top.setVisibility(VISIBLE);
            this.shop_img.setImageURI(Uri.parse(shopProductBean.getImgs().get(0).getImg()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only one panel exists at a time; the reference is cleared only after the close callback
        // removes it.
        if(shopBottomView==null){
            shopBottomView = new ShopBottomView(context,memberId,isMaster,h5Url);
            parentLayout.addView(shopBottomView);
            shopBottomView.openView();
            // The listener is attached after openView, which is fine because only the close
            // button's exit animation calls shopClose.
            shopBottomView.setShopSwitchListener(new ShopBottomView.ShopSwitchListener() {

                @Override
                public void shopClose() {
                    // Removal is posted to run later on the looper, so it happens after the
                    // panel's onAnimationEnd has returned rather than inside that callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(shopBottomView!=null){
                                parentLayout.removeView(shopBottomView);
                                shopBottomView = null;
                            }
                        }
                    });
                }

                @Override
                public void changeShop(JSONObject jsonObject) {
                    // Uses the same out-swap-in sequence as changeTopShop, with the object's url
                    // and price keys.
                    shopRightOutAnim(jsonObject);
                }

                @Override
                public void shopBuy(JSONObject jobj) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // optString returns an empty string when url is missing, giving an empty Uri.
                    Uri uri= Uri.parse(jobj.optString("url"));
                    intent.setData(uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void shopRightInAnim(){
        // Starts 70 dp to the right and moves back to the resting position in 200 ms.
        TranslateAnimation animation = new TranslateAnimation(px55, 0, 0, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(animation);
    }

    private void shopRightOutAnim(JSONObject jobj){
        // Moves the badge 70 dp right in 200 ms; content is swapped only when this ends so the
        // change is not seen mid-slide.
        TranslateAnimation animation = new TranslateAnimation(0, px55, 0, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A present, non-empty url shows the product image and price; anything else shows
                // the default image. For example, price 19.9 is shown as "¥19.9".
                if(jobj.has("url")&&!TextUtils.isEmpty(jobj.optString("url"))){
                    shop_default.setVisibility(View.GONE);
                    shop_top.setVisibility(View.VISIBLE);
                    shop_img.setImageURI(Uri.parse(jobj.optString("url")));
                    shop_price.setText("¥"+jobj.optString("price"));
                }else{
                    shop_default.setVisibility(View.VISIBLE);
                    shop_top.setVisibility(View.GONE);
                }
                shopRightInAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(animation);
    }


    private int px55;
    private ImageView shop_default;
    private RelativeLayout shop_top;
    private SimpleDraweeView shop_img;
    private TextView shop_price;
    private ImageView img_tag;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; for example 70 dp at density
     * 2.75 gives 192.5 + 0.5 = 193 px.
     */
    public static int dip2px(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private long memberId;
    private String isMaster;
    /**
     * Must be set before the first tap, otherwise addView is called on null.
     */
    private RelativeLayout parentLayout;
    private ShopBottomView shopBottomView;

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    /**
     * Returns true and starts the panel's exit animation if a panel is open; returns false and
     * does nothing otherwise. The panel is removed only later, after the animation ends.
     */
    public boolean checkShopBottomView(){
        boolean is = false;
        if(shopBottomView!=null){
            is = true;
            shopBottomView.closeView();
        }
        return is;
    }
}
