/*
 * Turns a JSON string into an ANC_Default_Parameter holding a frequency rate and two filter lists,
 * feedback and feed-forward. Each filter block is read as text, parsed again, and its "data" array
 * is mapped element by element into ANC_Default_Parameters_Data objects. The two blocks go through
 * identical loops, each filling its own list before handing it to the matching setter. Any parse
 * error is caught and printed, so the method never throws.
 */
package com.example.QWZNlibrary.tool;

import android.text.TextUtils;
import android.util.Log;

import com.example.QWZNlibrary.bean.ANC_Default_Parameter;
import com.example.QWZNlibrary.bean.ANC_Default_Parameters_Data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    private void parseEasyJson(String result) {
        ArrayList<ANC_Default_Parameters_Data> optList = new ArrayList<>();
        // Null or empty input skips all parsing and the method returns without doing anything.
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                ANC_Default_Parameter aNC_Default_Parameter = new ANC_Default_Parameter();
                // getString throws when a key is absent, so a missing top-level key jumps straight
                // to the catch below.
                Log.e("freqrate", json.getString("freqrate"));
                Log.e("wave_filter_fb", json.getString("wave_filter_fb"));
                Log.e("wave_filter_ff", json.getString("wave_filter_ff"));
                aNC_Default_Parameter.setFreqrate(json.getString("freqrate"));
//                wave_filter_fb
                optList.clear();
                // The block is read as text and parsed as its own object, whose "data" key must
                // hold an array, or getJSONArray throws.
                JSONObject optJSON = new JSONObject(json.getString("wave_filter_fb"));
                JSONArray optArray = optJSON.getJSONArray("data");
                // An empty array leaves the list empty, so the setter receives a list with zero
                // entries.
                if(optArray != null && optArray.length()>0){
                    for (int i = 0; i < optArray.length(); i++) {
                        JSONObject object = optArray.getJSONObject(i);
                        ANC_Default_Parameters_Data data = new ANC_Default_Parameters_Data();
                        // Every element must carry all seven keys; getString turns numeric values
                        // into text, and a missing key aborts the whole parse.
                        data.setBandWidth(object.getString("bandWidth"));
                        data.setBoost(object.getString("boost"));
                        data.setFreq(object.getString("freq"));
                        data.setGain(object.getString("gain"));
                        data.setSerial(object.getString("serial"));
                        data.setSlope(object.getString("slope"));
                        data.setType(object.getString("type"));
                        optList.add(data);
                    }
                }

                aNC_Default_Parameter.setWave_filter_fb(optList);

                // A fresh list keeps the feed-forward entries apart from the list already passed
                // to setWave_filter_fb.
                optList = new ArrayList<>();
//                wave_filter_ff
                JSONObject ff_optJSON = new JSONObject(json.getString("wave_filter_ff"));
                JSONArray ff_optArray = ff_optJSON.getJSONArray("data");
                if(ff_optArray != null && ff_optArray.length()>0) {
                    for (int i = 0; i < ff_optArray.length(); i++) {
                        JSONObject object = ff_optArray.getJSONObject(i);
                        ANC_Default_Parameters_Data data = new ANC_Default_Parameters_Data();
                        data.setBandWidth(object.getString("bandWidth"));
                        data.setBoost(object.getString("boost"));
                        data.setFreq(object.getString("freq"));
                        data.setGain(object.getString("gain"));
                        data.setSerial(object.getString("serial"));
                        data.setSlope(object.getString("slope"));
                        data.setType(object.getString("type"));
                        optList.add(data);
                    }
                }

                aNC_Default_Parameter.setWave_filter_ff(optList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
