/*
 * Profile reply with read-only id, names and email, filled without setters and so only by
 * reflection, as Gson does. userprofilepic is the one field code can also change after parsing.
 */
package com.eltedex.coalfood.Login.dto;

public class FacebookResponse {

    private String id;
    private String name;
    private String first_name;
    private String last_name;
    private String email;
    private String userprofilepic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getUserprofilepic() {
        return userprofilepic;
    }

    public void setUserprofilepic(String userprofilepic) {
        this.userprofilepic = userprofilepic;
    }
}
