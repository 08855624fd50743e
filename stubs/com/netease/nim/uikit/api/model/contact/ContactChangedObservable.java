/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/** The registered contact observers; notify* tells them (on the calling thread). */
public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyAddedOrUpdated(List<String> accounts) {
        for (ContactChangedObserver observer : copy()) {
            observer.onAddedOrUpdatedFriends(accounts);
        }
    }

    public void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver observer : copy()) {
            observer.onDeletedFriends(accounts);
        }
    }

    private synchronized List<ContactChangedObserver> copy() {
        return new ArrayList<>(observers);
    }
}
