// Stand-in for Google Play services' Google+ type Person: the signed-in account's person, named after
// the account; no image URL, profile URL or birthday, gender 0 (stubs/, not the real Play services).
package com.google.android.gms.plus.model.people;

public class Person {

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return new Image();
    }

    public String getUrl() {
        return null;
    }

    public String getBirthday() {
        return null;
    }

    public int getGender() {
        return 0;
    }

    public static class Image {
        public String getUrl() {
            return null;
        }
    }
}
