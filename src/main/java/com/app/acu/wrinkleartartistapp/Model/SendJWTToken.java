/*
 * Carries the fields of a request payload. When Gson serializes it, each field goes under the key
 * in its @SerializedName annotation, and by default Gson leaves out fields that are null.
 */
package com.app.acu.wrinkleartartistapp.Model;

import com.google.gson.annotations.SerializedName;

public class SendJWTToken {
    /**
     * Despite the key name this is a Boolean flag, not the token text.
     */
    @SerializedName("auth0SocialToken")
    private Boolean auth0SocialToken;
    @SerializedName("uniqueUrlId")
    private String uniqueUrlId;
    @SerializedName("profileType")
    private String profileType;
    @SerializedName("roleName")
    private String roleName;
    /**
     * The key is all lowercase, and the JSON name must match it exactly.
     */
    @SerializedName("logintype")
    private String logintype;

    /**
     * Arguments are taken in field order; the four Strings can be swapped without a compile error.
     */
    public SendJWTToken(Boolean auth0SocialToken, String uniqueUrlId, String profileType, String roleName, String logintype) {
        this.auth0SocialToken = auth0SocialToken;
        this.uniqueUrlId = uniqueUrlId;
        this.profileType = profileType;
        this.roleName = roleName;
        this.logintype = logintype;
    }

    public Boolean getAuth0SocialToken() {
        return auth0SocialToken;
    }

    public void setAuth0SocialToken(Boolean auth0SocialToken) {
        this.auth0SocialToken = auth0SocialToken;
    }

    public String getUniqueUrlId() {
        return uniqueUrlId;
    }

    public void setUniqueUrlId(String uniqueUrlId) {
        this.uniqueUrlId = uniqueUrlId;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }


}
