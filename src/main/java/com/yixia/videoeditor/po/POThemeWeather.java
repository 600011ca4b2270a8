/*
 * Turns a weather JSON response into public fields: the city name and its uppercased pinyin, plus
 * the realtime wind direction, wind power, weather type, humidity and temperature. Each group is
 * read only when "result", "data" and its own "city" or "realtime" object all exist, so anything
 * absent stays null or zero.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.utils.StringUtils;

import org.json.JSONObject;

public class POThemeWeather implements DontObs {


    public POThemeWeather(JSONObject json) {

        JSONObject jsonObject = json.optJSONObject("result");
        if (jsonObject != null) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                JSONObject cityObject = dataObject.optJSONObject("city");
                if (cityObject != null) {
                    this.cityName = cityObject.optString("chinese_name");

                    // optString returns an empty string rather than null for a missing key, so
                    // trim and toUpperCase get a non-null value.
                    this.cityNamePinyin = StringUtils.trim(cityObject.optString("chinese_pinyin")).toUpperCase();
                }


                // Read whether or not "city" was present.
                JSONObject realtime = dataObject.optJSONObject("realtime");
                if (realtime != null) {
                    this.weatheWind = realtime.optString("wind_dir");
                    // optInt yields 0 when the key is missing or not numeric.
                    this.weatheWindPower = realtime.optInt("wind_power");
                    this.weatherType = realtime.optString("weather_type");
                    this.weatherHumidity = realtime.optString("humidity");
                    this.weatherTemperature = realtime.optString("temperature");
                }
            }
        }

    }

    // Weather type used when the actual weather is unknown
    public String getUnknownWearther(){
        return  "suncloudy";
    }

    public String weatherType;

    public String weatherHumidity;

    public String weatherTemperature;

    public String weatheWind;

    public int weatheWindPower;

    public String cityName;

    public String cityNamePinyin;

}
