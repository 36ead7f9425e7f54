/*
 * Rock-paper-scissors attachment: it stores one of three throws as the number 1, 2 or 3 under the
 * key "value", and turns that number back into a throw when data is parsed.
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * Description : 猜拳
 */
public class GuessAttachment extends CustomAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        static Guess enumOfValue(int value) {
            for (Guess guess : values()) {
                if (guess.value == value) {
                    return guess;
                }
            }
            // Any unknown number falls back to Shitou; fastjson's getIntValue gives 0 for a
            // missing key, so absent data also reads as Shitou.
            return Shitou;
        }
    }

    private Guess value;

    /**
     * Type 1 is the value CustomAttachParser maps back to this class. A new guess is a random
     * throw until parsed data replaces it.
     */
    public GuessAttachment() {
        super(1);
        // nextInt(3) picks an index from 0 to 2 in declaration order; for example, 1 gives
        // Jiandao.
        value = Guess.values()[new Random().nextInt(Guess.values().length)];
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("value", value.value);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        value = Guess.enumOfValue(data.getIntValue("value"));
    }
}
