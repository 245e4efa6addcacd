// Stand-in for the chat SDK's demo helper classes: a chat contact.
package com.easemob.im.domain;

public class User {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
