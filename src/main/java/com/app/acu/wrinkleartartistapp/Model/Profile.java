package com.app.acu.wrinkleartartistapp.Model;

/**
 * The artist's profile as SettingsActivity shows it.
 */
public class Profile {
    private String name, aboutMe, location, country, type, phNo;

    public Profile(String name, String aboutMe, String location, String country, String type, String phNo) {
        this.name = name;
        this.aboutMe = aboutMe;
        this.location = location;
        this.country = country;
        this.type = type;
        this.phNo = phNo;
    }

    public String getName() {
        return name;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getLocation() {
        return location;
    }

    public String getCountry() {
        return country;
    }

    public String getType() {
        return type;
    }

    public String getPhNo() {
        return phNo;
    }
}
