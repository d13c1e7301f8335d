/*
 * Keeps one correction struct per key in memory and mirrors the whole map to a JSON file, so
 * parameters survive restarts of the same app version. init records the file path and version,
 * then loads the file on a background thread. setFishFrame writes to the map and saves on a new
 * thread only when the value changed, while delete saves on the caller's thread. load and save
 * each lock the synchronized map for their whole run. Only software, hardware and two-in-one
 * structs round-trip; other kinds are written without a type and dropped on the next load.
 */
package com.manager.device.fisheye;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.utils.FileUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FishEyeParamsCache {
    private static FishEyeParamsCache mInstance = null;

    private FishEyeParamsCache() {
    }

    public static FishEyeParamsCache getInstance() {
        if (null == mInstance) {
            mInstance = new FishEyeParamsCache();
        }
        return mInstance;
    }

    private String mFilePath = null;
    /**
     * Collections.synchronizedMap uses the wrapper itself as its lock. That is why load and save
     * synchronize on this field: it keeps the keySet loop in save consistent and makes other map
     * calls wait meanwhile.
     */
    private Map<String, SDK_FishEyeFrame> mFishFrameMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * load and save both use mFilePath and mAppVersion, so these are set before the background
     * load starts. getFishFrame calls made before that load finishes can return null for keys that
     * are in the file.
     */
    public void init(String cachePath, String appVer) {
        mFilePath = cachePath;

        mAppVersion = appVer;
        new Thread() {
            @Override
            public void run() {
                load();
            }
        }.start();
    }

    /**
     * A null key returns null without reaching the map.
     */
    public SDK_FishEyeFrame getFishFrame(String devSnChn) {
        if (null == devSnChn) {
            return null;
        }
        return mFishFrameMap.get(devSnChn);
    }

    public void setFishFrame(String devSnChn, SDK_FishEyeFrame sp) {
        SDK_FishEyeFrame oldSp = getFishFrame(devSnChn);
        // Equality is decided by the struct's own equals. An unchanged frame neither replaces the
        // entry nor rewrites the file, and each change starts its own save thread.
        if (null == oldSp || !oldSp.equals(sp)) {
            mFishFrameMap.put(devSnChn, sp);

            new Thread() {
                @Override
                public void run() {
                    save();
                }
            }.start();
        }
    }

    /**
     * Unlike setFishFrame, this rewrites the file on the calling thread, which waits if a load or
     * save holds the map lock.
     */
    public void delete(String sn) {
        mFishFrameMap.remove(sn);
        save();
    }

    /**
     * Values of the per-entry "type" field in the file, read back by toParam.
     */
    private static final int FISHEYE_HARDWARE = 1;
    private static final int FISHEYE_SOFTWARE = 2;
    private static final int TWO_LENSES_IN_ONE = 3;
    private String mAppVersion = null;

    /**
     * Expects {"appver": ..., "frames": [{"sn": ..., "type": ..., ...}]}. Any read or parse
     * failure is printed; entries added before the failure stay in the map.
     */
    private void load() {
        synchronized (mFishFrameMap) {
            try {
                String cacheText = new String(FileUtils.readSDFile(mFilePath));
                JSONObject fishFramesObj = new JSONObject(cacheText);

                String appVer = fishFramesObj.getString("appver");
                // A file written under another app version, or read while mAppVersion is still
                // null, is ignored entirely.
                if (!appVer.equals(mAppVersion)) {
                    // 版本变了，不应用旧数据
                    return;
                }

                JSONArray jsonArray = fishFramesObj.getJSONArray("frames");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String sn = jsonObj.optString("sn");
                    SDK_FishEyeFrame np = toParam(jsonObj);
                    // An entry whose sn is missing or empty, or whose type cannot be rebuilt, is
                    // skipped and the loop goes on.
                    if (sn.length() > 0 && null != np) {
                        mFishFrameMap.put(sn, np);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void save() {
        synchronized (mFishFrameMap) {
            try {
                // Walking keySet needs the map's lock held for the whole loop, which the enclosing
                // synchronized block provides.
                Set<String> devSns = mFishFrameMap.keySet();
                JSONArray jsonArray = new JSONArray();
                for (String sn : devSns) {
                    JSONObject jsonObj = toJsonObj(sn, mFishFrameMap.get(sn));
                    if (null != jsonObj) {
                        jsonArray.put(jsonObj);
                    }
                }

                JSONObject fishFramesObj = new JSONObject();
                fishFramesObj.put("appver", mAppVersion);
                fishFramesObj.put("frames", jsonArray);

                // Each save rewrites the whole file, so the last save to finish decides the file's
                // contents.
                FileUtils.writeSDFile(mFilePath, fishFramesObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A struct of any other class gives an object holding only sn; toParam later rejects it
     * because getInt("type") throws.
     */
    private JSONObject toJsonObj(String devSN, SDK_FishEyeFrame param) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("sn", devSN);
            if(param instanceof SDK_FishEyeFrameSW){
                SDK_FishEyeFrameSW ps = (SDK_FishEyeFrameSW)param;
                jsonObj.put("type", FISHEYE_SOFTWARE);
                jsonObj.put("st_0_version", ps.st_0_version);
                jsonObj.put("st_1_lensType", ps.st_1_lensType);
                jsonObj.put("st_2_centerOffsetX", ps.st_2_centerOffsetX);
                jsonObj.put("st_3_centerOffsetY", ps.st_3_centerOffsetY);
                jsonObj.put("st_4_radius", ps.st_4_radius);
                jsonObj.put("st_5_imageWidth", ps.st_5_imageWidth);
                jsonObj.put("st_6_imageHeight", ps.st_6_imageHeight);
                jsonObj.put("st_7_viewAngle", ps.st_7_viewAngle);
                jsonObj.put("st_8_viewMode", ps.st_8_viewMode);
            } else if(param instanceof SDK_FishEyeFrameHW){
                SDK_FishEyeFrameHW ph = (SDK_FishEyeFrameHW)param;
                jsonObj.put("type", FISHEYE_HARDWARE);
                jsonObj.put("st_0_secene", ph.st_0_secene);
            } else if(param instanceof SDK_TwoLensesInOne){
                SDK_TwoLensesInOne twoLensesInOne = (SDK_TwoLensesInOne)param;
                jsonObj.put("type", TWO_LENSES_IN_ONE);
                jsonObj.put("spliceDirection", twoLensesInOne.st_0_spliceDirection);
                jsonObj.put("videoWidth", twoLensesInOne.getWidth());
                jsonObj.put("videoHeight", twoLensesInOne.getHeight());
                jsonObj.put("switchType", twoLensesInOne.st_3_switchType);

            }

            return jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private SDK_FishEyeFrame toParam(JSONObject jsonObj) {
        try {
            int type = jsonObj.getInt("type");
            if (type == FISHEYE_HARDWARE) {
                SDK_FishEyeFrameHW ph = new SDK_FishEyeFrameHW();
                // Values are narrowed back to the struct's byte and short fields, and a number
                // outside their range wraps: 300 read as a byte becomes 44.
                ph.st_0_secene = (byte) jsonObj.getInt("st_0_secene");
                return ph;
            } else if (type == FISHEYE_SOFTWARE) {
                SDK_FishEyeFrameSW ps = new SDK_FishEyeFrameSW();
                ps.st_0_version = (byte) jsonObj.getInt("st_0_version");
                ps.st_1_lensType = (byte) jsonObj.getInt("st_1_lensType");
                ps.st_2_centerOffsetX = (short) jsonObj.getInt("st_2_centerOffsetX");
                ps.st_3_centerOffsetY = (short) jsonObj.getInt("st_3_centerOffsetY");
                ps.st_4_radius = (short) jsonObj.getInt("st_4_radius");
                ps.st_5_imageWidth = (short) jsonObj.getInt("st_5_imageWidth");
                ps.st_6_imageHeight = (short) jsonObj.getInt("st_6_imageHeight");
                ps.st_7_viewAngle = (byte) jsonObj.getInt("st_7_viewAngle");
                ps.st_8_viewMode = (byte) jsonObj.getInt("st_8_viewMode");
                return ps;
            } else if(type == TWO_LENSES_IN_ONE){
                SDK_TwoLensesInOne twoLensesInOne = new SDK_TwoLensesInOne();
                twoLensesInOne.st_0_spliceDirection = (byte) jsonObj.getInt("spliceDirection");
                twoLensesInOne.setWidth(jsonObj.getInt("videoWidth"));
                twoLensesInOne.setHeight(jsonObj.getInt("videoHeight"));
                // switchType is optional and defaults to 0 when missing; every other key is
                // required, and a missing one makes this method return null for the entry.
                twoLensesInOne.st_3_switchType = (byte) jsonObj.optInt("switchType");
                return twoLensesInOne;
            }
            // An unknown type number also returns null, so load skips the entry.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
