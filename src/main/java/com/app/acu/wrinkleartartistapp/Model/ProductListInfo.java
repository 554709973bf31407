/*
 * Describes one entry of a product listing as decoded from JSON by Gson; getProductInfo returns a
 * list of these and updateProduct returns a single one. Each field maps to the key named in its
 * @SerializedName annotation, and any key missing from the payload leaves its field null.
 */
package com.app.acu.wrinkleartartistapp.Model;

import com.google.gson.annotations.SerializedName;

public class ProductListInfo {

    @SerializedName("plt_pro_id")
    private String plt_pro_id;

    /**
     * Stored as a String here, unlike the Boolean flag under the same key in
     * ParticularProductInfo, so checks must compare text rather than test a boolean.
     */
    @SerializedName("is_published")
    private String is_published;

    @SerializedName("pro_name")
    private String pro_name;

    @SerializedName("pro_default_image")
    private String pro_default_image;

    @SerializedName("pro_short_dec")
    private String pro_short_dec;

    @SerializedName("pro_info_url")
    private String pro_info_url;

    @SerializedName("pro_id")
    private String pro_id;

    /**
     * Parameters follow declaration order except pro_id, which comes last; all seven are Strings,
     * so arguments in the wrong order still compile.
     */
    public ProductListInfo(String plt_pro_id, String is_published, String pro_name, String pro_default_image, String pro_short_dec, String pro_info_url,String pro_id) {
        this.plt_pro_id = plt_pro_id;
        this.is_published = is_published;
        this.pro_name = pro_name;
        this.pro_default_image = pro_default_image;
        this.pro_short_dec = pro_short_dec;
        this.pro_info_url = pro_info_url;
        this.pro_id = pro_id;

    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPlt_pro_id() {
        return plt_pro_id;
    }

    public void setPlt_pro_id(String plt_pro_id) {
        this.plt_pro_id = plt_pro_id;
    }

    public String getIs_published() {
        return is_published;
    }

    public void setIs_published(String is_published) {
        this.is_published = is_published;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_default_image() {
        return pro_default_image;
    }

    public void setPro_default_image(String pro_default_image) {
        this.pro_default_image = pro_default_image;
    }

    public String getPro_short_dec() {
        return pro_short_dec;
    }

    public void setPro_short_dec(String pro_short_dec) {
        this.pro_short_dec = pro_short_dec;
    }

    public String getPro_info_url() {
        return pro_info_url;
    }

    public void setPro_info_url(String pro_info_url) {
        this.pro_info_url = pro_info_url;
    }
}
