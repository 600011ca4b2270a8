/*
 * Feed item bean extended with ad content: media URLs, text, display size, target fields and
 * button text, plus its own FeedAdReport that carries the ad SDK entity used for exposure and
 * click reporting.
 */
package com.yixia.ad.data;

import com.yixia.bean.feed.base.FeedBean;

public class FeedAD extends FeedBean {

    /*********************************广告相关属性*********************************/
    public  FeedAdReport feedAdReport=new FeedAdReport();

    public  String type="";

    public  String imageUrl="";

    public  String videoUrl="";

    public  String title="";

    public  String des="";

    public  int width=750;

    public  int height=422;

    public PoADuser poADuser;

    public  int length=0;

    public  int target=0;

    public  String targetValue="";

    public  String buttonText="";



    /*********************************广告相关属性*********************************/

}
