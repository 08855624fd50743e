/*
 * Wraps a list of client app strings; the constructor and setter store the given list reference as
 * it is.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class AppsInfo {

    private List<String> client_apps;

    public AppsInfo(List<String> client_apps) {
        this.client_apps = client_apps;
    }

    public List<String> getClient_apps() {
        return client_apps;
    }

    public void setClient_apps(List<String> client_apps) {
        this.client_apps = client_apps;
    }
}
