/*
 * Stand-in for Google Play services' Google+ Person (com.google.android.gms.plus.model.people): a
 * profile as the People API returns it.
 */
package com.google.android.gms.plus.model.people;

public class Person {

    private final String displayName;
    private final Image image;
    private final String url;
    private final int gender;
    private final String birthday;
    private final String currentLocation;
    private final String language;

    public Person(String displayName, String imageUrl, String url, int gender, String birthday,
                  String currentLocation, String language) {
        this.displayName = displayName;
        this.image = new Image(imageUrl);
        this.url = url;
        this.gender = gender;
        this.birthday = birthday;
        this.currentLocation = currentLocation;
        this.language = language;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public String getLanguage() {
        return language;
    }

    public static class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;
    }

    public static class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
