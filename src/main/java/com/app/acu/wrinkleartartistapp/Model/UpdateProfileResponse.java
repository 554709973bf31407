/*
 * Maps the JSON body of a profile reply onto one object, with Gson matching each JSON key to the
 * field that carries the same @SerializedName value. Renaming a Java field is harmless, but
 * changing an annotation string breaks the mapping. Top-level profile data sits in plain fields,
 * while merchant currency data and payment accounts live in nested types that Gson fills the same
 * way from nested objects and arrays. Keys missing from the JSON leave their fields null,
 * including every flag, since all of them are boxed Booleans. The two constructors exist only for
 * building an instance by hand, and they set different subsets of fields.
 */
package com.app.acu.wrinkleartartistapp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateProfileResponse {
    /**
     * Boxed Boolean, so getAlreadyExists returns null when the key is absent; unboxing that in an
     * if or into a boolean throws NullPointerException, so compare with Boolean.TRUE or check for
     * null first.
     */
    @SerializedName("isAlreadyExists")
    private Boolean isAlreadyExists;
    @SerializedName("partner_status")
    private String partner_status;
    public String getPartner_status() {
        return partner_status;
    }
    @SerializedName("currency")
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    @SerializedName("currency_symbol")
    private String currency_symbol;

    /**
     * Neither constructor sets isPaymentInfoUpdated, so on a hand-built instance this returns
     * null; only a Gson-filled instance can carry a value.
     */
    public Boolean getPaymentInfoUpdated() {
        return isPaymentInfoUpdated;
    }

    @SerializedName("isPaymentInfoUpdated")
    private Boolean isPaymentInfoUpdated;

    /**
     * Null when the JSON has no paymentAccountInfo key, and an empty list when the key holds an
     * empty array, so callers that iterate the result need to handle both cases.
     */
    public List<PaymentAccountInfo> getPaymentAccountInfo() {
        return paymentAccountInfo;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through getPaymentAccountInfo.
     */
    public void setPaymentAccountInfo(List<PaymentAccountInfo> paymentAccountInfo) {
        this.paymentAccountInfo = paymentAccountInfo;
    }

    @SerializedName("paymentAccountInfo")
     private List<PaymentAccountInfo> paymentAccountInfo;
    /**
     * Sets only the basic profile fields. clientID, secret, the four display and currency flags,
     * the reference weight fields, merchant_info, currency, currency_symbol, partner_status and
     * the payment data all stay null.
     */
    public UpdateProfileResponse(Boolean isAlreadyExists, String name, String uniqueUrlId, String email, String image,
                                 String ph, String location, String partnerID, String aboutme,String country,String paintingtype) {
        this.isAlreadyExists = isAlreadyExists;

        this.name = name;
        this.uniqueUrlId = uniqueUrlId;
        this.email = email;
        this.image = image;
        this.ph = ph;
        this.location = location;
        this.partnerID = partnerID;
        this.aboutme = aboutme;
        this.country = country;
        this.paintingtype=paintingtype;
    }

    /**
     * Adds client credentials, the four flags, the reference weight values and merchant_info to
     * the basic fields. currency, currency_symbol, partner_status, isPaymentInfoUpdated and
     * paymentAccountInfo still stay null; they can only come from JSON or, for the account list,
     * from setPaymentAccountInfo.
     */
    public UpdateProfileResponse(Boolean isAlreadyExists, String name, String uniqueUrlId, String email, String image,
                                 String ph, String location, String partnerID, String aboutme, String country, String paintingtype, String clientID, String secret, Boolean isSlideShow, Boolean isWelcomeScreenShow, Boolean isTermsAcceptance, Boolean isCurrencyUpdated, String reference_weight, String reference_weight_unit, MerchantInfo merchant_info) {
        this.isAlreadyExists = isAlreadyExists;

        this.name = name;
        this.uniqueUrlId = uniqueUrlId;
        this.email = email;
        this.image = image;
        this.ph = ph;
        this.location = location;
        this.partnerID = partnerID;
        this.aboutme = aboutme;
        this.country = country;
        this.paintingtype=paintingtype;
        this.clientID = clientID;
        this.secret = secret;
        this.isSlideShow = isSlideShow;
        this.isWelcomeScreenShow = isWelcomeScreenShow;
        this.isTermsAcceptance = isTermsAcceptance;
        this.isCurrencyUpdated = isCurrencyUpdated;
        this.reference_weight = reference_weight;
        this.reference_weight_unit = reference_weight_unit;
        this.merchant_info = merchant_info;
    }

    public Boolean getAlreadyExists() {
        return isAlreadyExists;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("name")
    private String name;

    public String getUniqueUrlId() {
        return uniqueUrlId;
    }

    public void setUniqueUrlId(String uniqueUrlId) {
        this.uniqueUrlId = uniqueUrlId;
    }

    @SerializedName("uniqueUrlId")
    private String uniqueUrlId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @SerializedName("email")
    private String email;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @SerializedName("image")
    private String image;

    public String getPh() {
        return ph;
    }

    @SerializedName("ph")
    private String ph;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @SerializedName("location")
    private String location;

    public String getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(String partnerID) {
        this.partnerID = partnerID;
    }

    @SerializedName("partnerID")
    private String partnerID;

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    @SerializedName("aboutme")
    private String aboutme;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @SerializedName("country")
    private String country;

    public String getPaintingtype() {
        return paintingtype;
    }

    @SerializedName("paintingtype")
    private String paintingtype;


    public String getClientID() {
        return clientID;
    }

    @SerializedName("clientID")
    private String clientID;

    public String getSecret() {
        return secret;
    }

    @SerializedName("secret")
    private String secret;


    /**
     * Returns null when isSlideShow is missing or the object came from the shorter constructor, as
     * do getWelcomeScreenShow, getTermsAcceptance and getCurrencyUpdated, so null-check before
     * unboxing.
     */
    public Boolean getSlideShow() {
        return isSlideShow;
    }

    @SerializedName("isSlideShow")
    private Boolean isSlideShow;


    public Boolean getWelcomeScreenShow() {
        return isWelcomeScreenShow;
    }

    @SerializedName("isWelcomeScreenShow")
    private Boolean isWelcomeScreenShow;

    public Boolean getTermsAcceptance() {
        return isTermsAcceptance;
    }

    @SerializedName("isTermsAcceptance")
    private Boolean isTermsAcceptance;

    public Boolean getCurrencyUpdated() {
        return isCurrencyUpdated;
    }

    @SerializedName("isCurrencyUpdated")
    private Boolean isCurrencyUpdated;

    public String getReference_weight_unit() {
        return reference_weight_unit;
    }

    @SerializedName("reference_weight")
    private String reference_weight;

    @SerializedName("reference_weight_unit")
    private String reference_weight_unit;

    @SerializedName("merchant_info")
    private MerchantInfo merchant_info;

    public MerchantInfo getMerchant_info() {
        return merchant_info;
    }

    /**
     * A non-static inner class, so code calling its constructor needs an enclosing instance,
     * written as response.new MerchantInfo(...). Gson fills it from the nested merchant_info
     * object.
     */
    public class MerchantInfo{
        @SerializedName("base_currency")
        private String base_currency;

        /**
         * Holds one CurrencySupported for each element of the JSON array; it is null if the key is
         * absent.
         */
        @SerializedName("currency_supported")
        private List<CurrencySupported> currency_supported;

        @SerializedName("currency_exchange_rate")
        private List<CurrencyExchangeRate> currency_exchange_rate;


        public String getBase_currency() {
            return base_currency;
        }

        public void setBase_currency(String base_currency) {
            this.base_currency = base_currency;
        }

        public List<CurrencySupported> getCurrency_supported() {
            return currency_supported;
        }

        public void setCurrency_supported(List<CurrencySupported> currency_supported) {
            this.currency_supported = currency_supported;
        }

        public List<CurrencyExchangeRate> getCurrency_exchange_rate() {
            return currency_exchange_rate;
        }

        public void setCurrency_exchange_rate(List<CurrencyExchangeRate> currency_exchange_rate) {
            this.currency_exchange_rate = currency_exchange_rate;
        }


        public MerchantInfo(String base_currency, List<CurrencySupported> currency_supported, List<CurrencyExchangeRate> currency_exchange_rate) {
            this.base_currency = base_currency;
            this.currency_supported = currency_supported;
            this.currency_exchange_rate = currency_exchange_rate;
        }
    }

    /**
     * One entry of currency_supported. Its currency and currency_symbol are per entry and separate
     * from the top-level currency fields of the response. It is an inner class, so it is also tied
     * to an outer instance.
     */
    public class CurrencySupported{
        @SerializedName("id")
        private String id;
        @SerializedName("currency")
        private String currency;
        @SerializedName("currency_symbol")
        private String currency_symbol;

        public CurrencySupported(String id, String currency, String currency_symbol) {
            this.id = id;
            this.currency = currency;
            this.currency_symbol = currency_symbol;
        }

        public String getId() {
            return id;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }
    }
    /**
     * One element of the currency_exchange_rate array, pairing a base_currency with a to_currency
     * and a price; like MerchantInfo, building it in code needs an outer instance.
     */
    public class  CurrencyExchangeRate{
        @SerializedName("id")
        private String id;

        @SerializedName("base_currency")
        private String base_currency;

        @SerializedName("to_currency")
        private String to_currency;

        /**
         * Boxed Double, so a missing or JSON-null conversion_price gives null rather than 0.0. For
         * example, {"conversion_price": 1.25} yields 1.25, while {} yields null, and unboxing that
         * in arithmetic throws NullPointerException.
         */
        @SerializedName("conversion_price")
        private Double conversion_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBase_currency() {
            return base_currency;
        }

        public void setBase_currency(String base_currency) {
            this.base_currency = base_currency;
        }

        public String getTo_currency() {
            return to_currency;
        }

        public void setTo_currency(String to_currency) {
            this.to_currency = to_currency;
        }

        public Double getConversion_price() {
            return conversion_price;
        }

        public void setConversion_price(Double conversion_price) {
            this.conversion_price = conversion_price;
        }


        public CurrencyExchangeRate(String id,String base_currency, String to_currency, Double conversion_price) {
            this.id = id;
            this.base_currency = base_currency;
            this.to_currency = to_currency;
            this.conversion_price = conversion_price;
        }
    }
    /**
     * Static nested class, so it can be created with new
     * UpdateProfileResponse.PaymentAccountInfo(...) without an outer response. Each element of the
     * paymentAccountInfo array becomes one instance.
     */
    public static class PaymentAccountInfo {
        @SerializedName("payment")
        private String payment;

        public String getStatus() {
            return status;
        }

        @SerializedName("status")
        private String status;

        public String getPayment() {
            return payment;
        }

        public String getAccount() {
            return account;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @SerializedName("account")
        private String account;

        /**
         * Arguments are taken in the order payment, account, status, which differs from the order
         * the fields are declared in; since all three are String, swapping two of them still
         * compiles and silently stores the wrong values.
         */
        public PaymentAccountInfo(String payment, String account, String status) {
            this.payment = payment;
            this.account = account;
            this.status = status;
        }
    }
}
