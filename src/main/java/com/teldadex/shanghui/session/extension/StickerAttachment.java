/*
 * Sticker attachment identified by a catalog and a sticker name, written to and read from the keys
 * "catalog" and "chartlet".
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Description : 贴图，由贴图分类和分类中的贴图名确定
 */
public class StickerAttachment extends CustomAttachment {

    private String catalog;
    private String chartlet;

    /**
     * Type 3 is the value CustomAttachParser maps back to this class.
     */
    public StickerAttachment() {
        // The no-argument form leaves both fields null until parseData fills them.
        super(3);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        catalog = data.getString("catalog");
        // A missing key reads back as null.
        chartlet = data.getString("chartlet");
    }
}
