/*
 * Keeps the message strings the user chose to hide in memory and writes the whole list through
 * SharedPreferencesUtils after every add or remove. load() replaces the list from storage.
 * Duplicates can be added, and remove deletes only the first occurrence.
 */
package com.soltevia.datasource.core_data;

import java.util.ArrayList;

public class HiddenDialogMessagesServices {
    public ArrayList<String> hiddenMessages = new ArrayList<>();

    public void load() {
        hiddenMessages.clear();
        hiddenMessages.addAll(SharedPreferencesUtils.getInformationMessages());
    }

    public void addToHiddenMessages(String message) {
        hiddenMessages.add(message);
        SharedPreferencesUtils.setInformationMessages(hiddenMessages);
    }

    public void removeHiddenMessage(String message) {
        hiddenMessages.remove(message);
        SharedPreferencesUtils.setInformationMessages(hiddenMessages);
    }

    public boolean isMessageHidden(String message) {
        if (hiddenMessages.contains(message))
            return true;
        else
            return false;
    }
}
