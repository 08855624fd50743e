/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

/** The registered profile observers; notifyUserInfoChanged tells them. */
public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        List<UserInfoObserver> list;
        synchronized (this) {
            list = new ArrayList<>(observers);
        }
        for (UserInfoObserver observer : list) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
