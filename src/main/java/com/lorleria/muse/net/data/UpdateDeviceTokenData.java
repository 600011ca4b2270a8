/*
 * Holds the payload of a device-token response: an AppVerInfo, the serverdate and ios_approve_ver
 * strings, a list of LaunchInfo and an int userid. URLDecode decodes the two strings itself, then
 * lets the version object and each launch entry decode themselves; userid is a number and is left
 * as it is.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

import java.util.List;

/**
 * Description: 注册设备的服务器返回数据
 */
public class UpdateDeviceTokenData {

   private  AppVerInfo appversion;
    private  String serverdate;
    private  String ios_approve_ver;
    private List<LaunchInfo> list_launch;
    private int userid;

    public String getServerdate() {
        return serverdate;
    }

    public void setServerdate(String serverdate) {
        this.serverdate = serverdate;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getIos_approve_ver() {
        return ios_approve_ver;
    }

    public void setIos_approve_ver(String ios_approve_ver) {
        this.ios_approve_ver = ios_approve_ver;
    }

    public AppVerInfo getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVerInfo appversion) {
        this.appversion = appversion;
    }


    public List<LaunchInfo> getList_launch() {
        return list_launch;
    }

    public void setList_launch(List<LaunchInfo> list_launch) {
        this.list_launch = list_launch;
    }

    public void URLDecode(){
        serverdate = Constants.URLDecode(serverdate);
        ios_approve_ver = Constants.URLDecode(ios_approve_ver);
        // The version object is optional. When it is null, the two strings above are still decoded
        // and the launch list is still processed.
        if(null!=appversion)
        appversion.URLDecode();
        // A null list is skipped and null entries are passed over, so one missing launch entry
        // does not stop the others from being decoded.
        if (null != list_launch) {
            for (int i = 0; i < list_launch.size(); i++) {
                LaunchInfo info = list_launch.get(i);
                if(null!=info){
                    info.URLDecode();
                }

            }

        }
    }
}
