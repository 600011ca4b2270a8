/*
 * Response whose payload is an UpdateDeviceTokenData. URLDecode forwards to it only when data is
 * present, so a response without a payload decodes nothing.
 */
package com.lorleria.muse.net.data;

/**
 * Description: 注册设备返回
 */
public class UpdateDeviceTokenRes extends CommonRes{
    private UpdateDeviceTokenData data;

    public UpdateDeviceTokenData getData() {
        return data;
    }
    public void setData(UpdateDeviceTokenData data) {
        this.data = data;
    }

    @Override
    public void URLDecode() {
        if(null!=data){
            data.URLDecode();
        }
    }
}
