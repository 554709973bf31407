/*
 * Holds the details of a single product as decoded from JSON, including its price, stock, currency
 * and a list of images. Gson fills each field by matching the key in its @SerializedName
 * annotation. Any key absent from the payload leaves its field null, which boxed types allow. The
 * constructor sets only the core product fields, and the price, weight and currency fields are
 * filled by decoding or by their setters. Images live in the nested ParticularProductInfoImages
 * class, whose instances are tied to an enclosing product.
 */
package com.app.acu.wrinkleartartistapp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParticularProductInfo {


    @SerializedName("pro_cat")
    private String pro_cat;
    @SerializedName("pro_cat_id")
    private String pro_cat_id;
    @SerializedName("pro_name")
    private String pro_name;
    @SerializedName("is_published")
    private Boolean is_published;
    @SerializedName("pro_image")
    private String pro_image;
    @SerializedName("plt_pro_id")
    private String plt_pro_id;
    @SerializedName("pro_id")
    private String pro_id;
    @SerializedName("pro_dec")
    private String pro_dec;
    @SerializedName("pro_var_id")
    private String pro_var_id;
    /**
     * The expected price is a Double while the quantity below is kept as a String, so callers must
     * parse the quantity before doing arithmetic with it.
     */
    @SerializedName("pro_exp_price")
    private Double pro_exp_price;
    @SerializedName("pro_quantity")
    private String pro_quantity;
    @SerializedName("pro_inventory_id")
    private String pro_inventory_id;

    /**
     * Partner price, reference weight and the currency fields are not set by the constructor and
     * stay null on objects built in code until their setters run.
     */
    @SerializedName("partner_price")
    private Double partner_price;
    @SerializedName("reference_weight")
    private Double reference_weight;
    @SerializedName("reference_weight_unit")
    private String reference_weight_unit;
    @SerializedName("currency_symbol")
    private String currency_symbol;
    @SerializedName("currency")
    private String currency;
    /**
     * Boxed so a missing key stays null; read it through getIs_base_currency when null is
     * possible.
     */
    @SerializedName("is_base_currency")
    private Boolean is_base_currency;
    @SerializedName("base_currency")
    private String base_currency;

    public String getBase_currency() {
        return base_currency;
    }

    public void setBase_currency(String base_currency) {
        this.base_currency = base_currency;
    }

    /**
     * Returns the boxed value, so null means the key was absent or never set.
     */
    public Boolean getIs_base_currency() {
        return is_base_currency;
    }

    public void setIs_base_currency(Boolean is_base_currency) {
        this.is_base_currency = is_base_currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    /**
     * Unboxes is_base_currency, so it throws NullPointerException whenever that field is null, for
     * example when the payload omitted the key or the object came from the constructor.
     */
    public boolean isIs_base_currency() {
        return is_base_currency;
    }

    /**
     * Overload taking a primitive; the value is autoboxed into the same field the Boolean setter
     * writes, so both setters share one state.
     */
    public void setIs_base_currency(boolean is_base_currency) {
        this.is_base_currency = is_base_currency;
    }

    public String getReference_weight_unit() {
        return reference_weight_unit;
    }

    public void setReference_weight_unit(String reference_weight_unit) {
        this.reference_weight_unit = reference_weight_unit;
    }

    public Double getReference_weight() {
        return reference_weight;
    }

    public void setReference_weight(Double reference_weight) {
        this.reference_weight = reference_weight;
    }

    public Double getPartner_price() {
        return partner_price;
    }

    public void setPartner_price(Double partner_price) {
        this.partner_price = partner_price;
    }


    /**
     * Image list for the product, null when the payload has no pro_images key; the constructor
     * stores the list reference it is given rather than a copy.
     */
    @SerializedName("pro_images")
    private List<ParticularProductInfoImages> pro_images;


    /**
     * Takes the thirteen core fields in declaration order; several String ids sit next to each
     * other, so swapping two of them still compiles.
     */
    public ParticularProductInfo(String pro_cat, String pro_cat_id, String pro_name, Boolean is_published, String pro_image, String plt_pro_id, String pro_id, String pro_dec, String pro_var_id, Double pro_exp_price, String pro_quantity, String pro_inventory_id, List<ParticularProductInfoImages> pro_images) {
        this.pro_cat = pro_cat;
        this.pro_cat_id = pro_cat_id;
        this.pro_name = pro_name;
        this.is_published = is_published;
        this.pro_image = pro_image;
        this.plt_pro_id = plt_pro_id;
        this.pro_id = pro_id;
        this.pro_dec = pro_dec;
        this.pro_var_id = pro_var_id;
        this.pro_exp_price = pro_exp_price;
        this.pro_quantity = pro_quantity;
        this.pro_inventory_id = pro_inventory_id;
        this.pro_images = pro_images;
    }

    public String getPro_cat() {
        return pro_cat;
    }

    public void setPro_cat(String pro_cat) {
        this.pro_cat = pro_cat;
    }

    public String getPro_cat_id() {
        return pro_cat_id;
    }

    public void setPro_cat_id(String pro_cat_id) {
        this.pro_cat_id = pro_cat_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public Boolean getIs_published() {
        return is_published;
    }

    public void setIs_published(Boolean is_published) {
        this.is_published = is_published;
    }

    /**
     * pro_image holds a single image string alongside the pro_images list; the two are stored
     * independently and nothing here keeps them in step.
     */
    public String getPro_image() {
        return pro_image;
    }

    public void setPro_image(String pro_image) {
        this.pro_image = pro_image;
    }

    public String getPlt_pro_id() {
        return plt_pro_id;
    }

    public void setPlt_pro_id(String plt_pro_id) {
        this.plt_pro_id = plt_pro_id;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_dec() {
        return pro_dec;
    }

    public void setPro_dec(String pro_dec) {
        this.pro_dec = pro_dec;
    }

    public String getPro_var_id() {
        return pro_var_id;
    }

    public void setPro_var_id(String pro_var_id) {
        this.pro_var_id = pro_var_id;
    }

    public Double getPro_exp_price() {
        return pro_exp_price;
    }

    public void setPro_exp_price(Double pro_exp_price) {
        this.pro_exp_price = pro_exp_price;
    }

    public String getPro_quantity() {
        return pro_quantity;
    }

    public void setPro_quantity(String pro_quantity) {
        this.pro_quantity = pro_quantity;
    }

    public String getPro_inventory_id() {
        return pro_inventory_id;
    }

    public void setPro_inventory_id(String pro_inventory_id) {
        this.pro_inventory_id = pro_inventory_id;
    }

    public List<ParticularProductInfoImages> getPro_images() {
        return pro_images;
    }

    public void setPro_images(List<ParticularProductInfoImages> pro_images) {
        this.pro_images = pro_images;
    }

    /**
     * Non-static inner class, so creating one in code needs an existing product instance, as in
     * product.new ParticularProductInfoImages(url).
     */
    public class ParticularProductInfoImages
    {
        @SerializedName("std_img_url")
        private String std_img_url;
        @SerializedName("plt_img_id")
        private String plt_img_id;
        @SerializedName("img_id")
        private String img_id;

        /**
         * Sets only the image URL; plt_img_id and img_id stay null until their setters run.
         */
        public ParticularProductInfoImages(String std_img_url) {
            this.std_img_url = std_img_url;
        }

        /**
         * Full form that carries both ids along with the URL.
         */
        public ParticularProductInfoImages(String std_img_url, String plt_img_id, String img_id) {
            this.std_img_url = std_img_url;
            this.plt_img_id = plt_img_id;
            this.img_id = img_id;
        }

        public String getPlt_img_id() {
            return plt_img_id;
        }

        public void setPlt_img_id(String plt_img_id) {
            this.plt_img_id = plt_img_id;
        }

        public String getImg_id() {
            return img_id;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public String getStd_img_url() {
            return std_img_url;
        }

        public void setStd_img_url(String std_img_url) {
            this.std_img_url = std_img_url;
        }
    }
}
