/*
 * Returns a random short tip for a cry emotion key. The tip table is a JSON object with four keys,
 * hungry, sleepy, hug and uncomfort, each holding five Chinese strings. It is parsed on the first
 * call into a static field and reused on later calls.
 */
package com.lorretix.apps.mika.page.cry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CryTipProvider {

    /**
     * Null until the first randomTip call; the parsed table is kept afterward.
     */
    private static JSONObject tipsJson;

    /**
     * A key missing from the table makes getJSONArray throw JSONException, which is printed, and
     * the method then returns an empty string.
     */
    public static String randomTip(String emotion) {
        JSONArray tips;
        try {
            if (tipsJson == null) {
                tipsJson = new JSONObject("{" +
                        "    \"hungry\": [" +
                        "        \"何时开餐？时间到了吧？\"," +
                        "        \"吃饱饱，才能长高高哦\"," +
                        "        \"饿了就要吃哦\"," +
                        "        \"很饿很饿的宝宝抗议啦\"," +
                        "        \"肚肚空空，要吃东东\"" +
                        "    ]," +
                        "    \"sleepy\": [" +
                        "        \"嘘，宝宝想睡觉啦\"," +
                        "        \"宝宝想睡觉，注意穿盖好\"," +
                        "        \"谁也不许闹，宝宝要睡觉\"," +
                        "        \"屋里静悄悄，宝宝睡觉觉\"," +
                        "        \"小花被盖好，宝宝要睡觉\"" +
                        "    ]," +
                        "    \"hug\": [" +
                        "        \"快给宝宝一个爱的抱抱吧\"," +
                        "        \"宝宝现在很需要拥抱哦\"," +
                        "        \"宝宝想要抱抱了呢\"," +
                        "        \"爱，就给他一个抱抱吧\"," +
                        "        \"他喜欢微笑，也渴望拥抱\"" +
                        "    ]," +
                        "    \"uncomfort\": [" +
                        "        \"宝宝怎么了？快检查一下\"," +
                        "        \"不要着急，细心观察一下\"," +
                        "        \"尿湿了？小心红屁股哦\"," +
                        "        \"湿疹最常见，宝宝有吗？\"," +
                        "        \"宝宝面色红润才正常哦\"" +
                        "    ]" +
                        "}");
            }
            tips = tipsJson.getJSONArray(emotion);
            // Passes the last valid index, so with five tips randomIndex yields 0 to 4.
            return tips.getString(randomIndex(tips.length() - 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Math.random is in [0, 1), scaled by maxIndex and rounded, so the result lies in 0..maxIndex
     * inclusive; for example 0.9 × 4 = 3.6 rounds to 4, and maxIndex 0 always gives 0.
     */
    private static int randomIndex(int maxIndex) {
        return (int) Math.round(Math.random() * maxIndex);
    }
}
