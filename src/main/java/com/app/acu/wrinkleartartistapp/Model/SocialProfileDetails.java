/*
 * Models a partner's social-platform entries as decoded from JSON by Gson: the profile's two ids
 * plus a list of platform and profile pairs. Each field maps to its @SerializedName key, and
 * absent keys leave fields null. The nested SocialPlatform entries are inner objects bound to an
 * enclosing profile.
 */
package com.app.acu.wrinkleartartistapp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialProfileDetails {

    @SerializedName("uniqueUrlId")
    private String uniqueUrlId;
    @SerializedName("partnerId")
    private String partnerId;
    @SerializedName("socialplatform")
    private List<SocialPlatform> socialplatform;

    public SocialProfileDetails(String uniqueUrlId, String partnerId, List<SocialPlatform> socialplatform) {
        this.uniqueUrlId = uniqueUrlId;
        this.partnerId = partnerId;
        this.socialplatform = socialplatform;
    }

    public String getUniqueUrlId() {
        return uniqueUrlId;
    }

    public void setUniqueUrlId(String uniqueUrlId) {
        this.uniqueUrlId = uniqueUrlId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public List<SocialPlatform> getSocialplatform() {
        return socialplatform;
    }

    public void setSocialplatform(List<SocialPlatform> socialplatform) {
        this.socialplatform = socialplatform;
    }

    /**
     * Non-static inner class, so code must create entries through a profile instance, as in
     * details.new SocialPlatform(platform, profile), and each entry keeps a reference to that
     * profile.
     */
    public class SocialPlatform {
        // Starts out as the enclosing profile's partner id until the constructor sets the name
        @SerializedName("socialplatform")
        public String socialplatform=partnerId;
        /**
         * These fields are public as well as reachable through getters, so either route can change
         * them.
         */
        @SerializedName("socialprofile")
        public String socialprofile;

        public SocialPlatform(String socialplatform,String socialprofile) {
            this.socialplatform = socialplatform;
            this.socialprofile = socialprofile;
        }

        public String getSocialplatform() {
            return socialplatform;
        }

        public void setSocialplatform(String socialplatform) {
            this.socialplatform = socialplatform;
        }

        public String getSocialprofile() {
            return socialprofile;
        }

        public void setSocialprofile(String socialprofile) {
            this.socialprofile = socialprofile;
        }
    }
}
